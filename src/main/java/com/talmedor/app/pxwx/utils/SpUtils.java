package com.talmedor.app.pxwx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in a private preferences file.
 */
public class SpUtils {
    public static final String SP_NAME = "sp_config";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * false when nothing is stored under the key.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

}
