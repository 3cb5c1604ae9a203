// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.conference;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

public class ConferenceClientConfiguration {
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    public void setIceServers(List<PeerConnection.IceServer> iceServers) {
        this.iceServers = iceServers;
    }
}
