// Stand-in for the push service's client (not available here): a task that completes once with a result or a failure.
package com.google.android.gms.f;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h<T> {
    private final List<c<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private T result;

    public synchronized h<T> a(final c<T> listener) {
        if (complete) {
            post(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized boolean b() {
        return complete && successful;
    }

    public synchronized T d() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (!successful) throw new IllegalStateException("Task failed");
        return result;
    }

    public synchronized void setResult(T value) {
        finish(true, value);
    }

    public synchronized void setFailed() {
        finish(false, null);
    }

    private void finish(boolean ok, T value) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        successful = ok;
        result = value;
        for (c<T> listener : listeners) post(listener);
        listeners.clear();
    }

    private void post(final c<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(h.this);
            }
        });
    }
}
