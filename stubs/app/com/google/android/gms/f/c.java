// Stand-in for the push service's client (not available here): the task completion listener.
package com.google.android.gms.f;

public interface c<T> {
    void onComplete(h<T> task);
}
