// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

public class WoogeenException extends Exception {
    public WoogeenException(String message) {
        super(message == null ? "" : message);
    }
}
