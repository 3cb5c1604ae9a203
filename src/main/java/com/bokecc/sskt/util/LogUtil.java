package com.bokecc.sskt.util;

import android.util.Log;

/**
 * Log output of the SDK; silent unless the SDK was initialised in debug mode.
 */
public final class LogUtil {
    private static boolean enabled;

    private LogUtil() {
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
