// Stand-in for the push service's client (not available here): hands out a push token made once per install and kept in its own prefs.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    static final String PREFS = "push_stand_in";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /**
     * Firebase's getInstanceId gets the token from its servers and completes later; this stub
     * returns an already completed task with a locally made token.
     */
    public Task<InstanceIdResult> getInstanceId() {
        try {
            return Tasks.forResult(new InstanceIdResult(token()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    static Context context() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    private static synchronized String token() throws Exception {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
