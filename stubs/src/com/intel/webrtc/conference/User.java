// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.conference;

/** A participant of the conference. */
public class User {
    private final String id;

    public User(String id) {
        this.id = id;
    }
}
