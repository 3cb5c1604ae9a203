// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.conference;

/** Acknowledgement of an external (RTMP) output: the url it streams to. */
public class ExternalOutputAck {
    private final String url;

    public ExternalOutputAck(String url) {
        this.url = url;
    }
}
