// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

import java.util.Map;

public class RemoteScreenStream extends RemoteStream {
    public RemoteScreenStream(String id, Map<String, String> attributes) {
        super(id, attributes);
    }
}
