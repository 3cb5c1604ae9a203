/*
 * Picks the animation resource for showing or hiding an alert by its gravity: slide for bottom,
 * fade for center. Any other gravity gives INVALID, which callers must check before using the
 * value.
 */
package com.talmedor.app.alertview;

import android.view.Gravity;

/**
 * Alert animation adapter.
 */
public class AlertAnimateUtil {
    static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            // Matches exact constants only, so a combined value such as BOTTOM with a horizontal
            // flag falls to INVALID.
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            default:
                return INVALID;
        }
    }


}
