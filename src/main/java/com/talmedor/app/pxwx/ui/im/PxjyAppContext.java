/*
 * Process-wide holder of the application Context, created by the first init call. Later init calls
 * keep the first instance, and getInstance returns null until init has run.
 */
package com.talmedor.app.pxwx.ui.im;

import android.content.Context;

/**
 * 融云 IM 的应用上下文，在 BaseApplicationLike.initRong 中初始化。
 */
public class PxjyAppContext {

    private static PxjyAppContext mRongCloudInstance;

    private Context mContext;

    private PxjyAppContext(Context context) {
        // Storing the application context keeps an Activity passed to init from being held for the
        // life of the process.
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (PxjyAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new PxjyAppContext(context);
                }
            }
        }
    }

    public static PxjyAppContext getInstance() {
        return mRongCloudInstance;
    }

    public Context getContext() {
        return mContext;
    }
}
