/*
 * Reads the screen width and converts dp to pixels from the display metrics.
 */
package com.talmedor.app.pxwx.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位转换
 */
public class DensityUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which casts
        // to 5.
        return (int) (dpValue * scale + 0.5f);
    }

}
