/*
 * Stands in for NoHttp's Logger (library com.yolanda.nohttp, served by no registry): the switch and
 * tag of the library's own log lines, written through android.util.Log.
 */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug = false;
    private static String tag = "NoHttp";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void d(String message) {
        if (debug) Log.d(tag, message);
    }

    public static void e(Throwable e, String message) {
        if (debug) Log.e(tag, message, e);
    }
}
