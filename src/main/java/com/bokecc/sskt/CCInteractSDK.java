package com.bokecc.sskt;

import android.content.Context;

import com.bokecc.sskt.util.LogUtil;

/**
 * Entry point of the interactive-class SDK: holds the application context and the address of the
 * room server. init must run (once, at app start) before CCInteractSession is used.
 */
public final class CCInteractSDK {
    /** System property that overrides the room server address. */
    public static final String SERVER_URL_PROPERTY = "bokecc.room.server";
    /** The room server on this machine. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:18081";

    private static volatile CCInteractSDK sInstance;

    private final Context context;
    private final boolean debug;

    private CCInteractSDK(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    /**
     * @param debug whether the SDK writes its log
     */
    public static void init(Context context, boolean debug) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Context app = context.getApplicationContext();
        sInstance = new CCInteractSDK(app != null ? app : context, debug);
        LogUtil.setEnabled(debug);
    }

    /** The SDK, or null before init. */
    public static CCInteractSDK getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Base url of the room server (no trailing slash). */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
