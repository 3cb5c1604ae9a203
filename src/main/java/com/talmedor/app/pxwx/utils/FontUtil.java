/*
 * Loads the font/Arial.ttf asset on the first request and returns that same Typeface from a static
 * field afterwards.
 */
package com.talmedor.app.pxwx.utils;

import android.graphics.Typeface;

import com.talmedor.app.pxwx.base.BaseApplicationLike;

public class FontUtil {
    private static Typeface moneyFont;

    public static Typeface getMoneyFont(){
        if(moneyFont==null){
            moneyFont =Typeface.createFromAsset( BaseApplicationLike.getContext().getAssets(), "font/Arial.ttf");
        }
        return moneyFont;
    }
}
