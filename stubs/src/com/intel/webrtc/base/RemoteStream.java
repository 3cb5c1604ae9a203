// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

import java.util.HashMap;
import java.util.Map;

/** A stream of the conference as other participants (and the publisher itself) see it. */
public class RemoteStream extends Stream {
    private final HashMap<String, String> attributes = new HashMap<>();

    public RemoteStream(String id, Map<String, String> attributes) {
        this.id = id;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
