// Stand-in for the push service's client (not available here): hands out a push token made once per install and kept in its own prefs.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.f.h;

import java.util.UUID;

public class FirebaseInstanceId {
    static final String PREFS = "push_stand_in";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId a() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public h<a_2> d() {
        h<a_2> task = new h<>();
        try {
            task.setResult(new a_2(token()));
        } catch (Exception e) {
            task.setFailed();
        }
        return task;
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
