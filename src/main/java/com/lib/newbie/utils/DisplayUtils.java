/*
 * Converts dp to whole pixels using the display density.
 */
package com.lib.newbie.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class DisplayUtils {

    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 11 dp at
        // density 1.5 gives 16.5, then 17.
        return (int) (dpValue * scale + 0.5f);
    }

}
