// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

public final class ClientContext {
    private static Context applicationContext;
    private static EglBase.Context encoderContext;
    private static EglBase.Context decoderContext;

    private ClientContext() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static void setVideoHardwareAccelerationOptions(EglBase.Context encoder, EglBase.Context decoder) {
        encoderContext = encoder;
        decoderContext = decoder;
    }
}
