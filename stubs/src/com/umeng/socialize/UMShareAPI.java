/*
 * Stands in for the UMeng share SDK's entry object (com.umeng.socialize), which no registry serves.
 * The stand-in never starts a platform for a result, so there is nothing to hand results on to.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
