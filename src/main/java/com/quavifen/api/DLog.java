/*
 * Sends messages to Android logcat under the ":quavifen" tag at debug, error, verbose, warn or wtf
 * level, only while enableLogRelease_ is set, prefixing each with the calling file and method
 * taken from the stack trace.
 */
package com.quavifen.api;

import android.util.Log;

public class DLog {

    static final String TAG = ":quavifen";
    /**
     * Defaults to false, so every logging method does nothing until this package sets it.
     */
    static boolean enableLogRelease_;

    public DLog() {}

    public static String buildLogMsg(String s)
    {
        // Frame of the code that called one of the logging methods below
        StackTraceElement traceelement = Thread.currentThread().getStackTrace()[4];
        // A call from run() in Foo.java yields "[Foo::run]" followed directly by the message.
        return (new StringBuilder()).append("[").append(traceelement.getFileName().replace(".java", "")).append("::").append(traceelement.getMethodName()).append("]").append(s).toString();
    }

    public static final void d(String s)
    {
        if(enableLogRelease_)
            Log.d(":quavifen", buildLogMsg(s));
    }

    public static final void e(String s)
    {
        if(enableLogRelease_)
            Log.e(":quavifen", buildLogMsg(s));
    }

    public static final void v(String s)
    {
        if(enableLogRelease_)
            Log.v(":quavifen", buildLogMsg(s));
    }

    public static final void w(String s)
    {
        if(enableLogRelease_)
            Log.w(":quavifen", buildLogMsg(s));
    }

    public static final void wtf(String s)
    {
        if(enableLogRelease_)
            Log.wtf(":quavifen", buildLogMsg(s));
    }

}
