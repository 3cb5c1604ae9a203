// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

/** Statistics of a connection; the stand-in carries only the time they were taken. */
public class ConnectionStats {
    public final long timeStamp;

    public ConnectionStats(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
