// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

public final class MediaCodec {
    public enum VideoCodec { H264, VP8, VP9 }

    private MediaCodec() {
    }
}
