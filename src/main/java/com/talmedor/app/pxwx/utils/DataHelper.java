package com.talmedor.app.pxwx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: strings in one private preferences file.
 */
public class DataHelper {
    public static final String SP_NAME = "config";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储字符串
     */
    public static void setStringSF(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 读取字符串; null when nothing is stored under the key.
     */
    public static String getStringSF(Context context, String key) {
        return getSharedPreferences(context).getString(key, null);
    }
}
