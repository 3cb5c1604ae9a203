// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

import java.util.HashMap;
import java.util.UUID;

/** A local camera stream: keeps its parameters and attributes; no camera is opened. */
public class LocalCameraStream extends Stream {
    private final LocalCameraStreamParameters parameters;
    private HashMap<String, String> attributes = new HashMap<>();
    private boolean closed;

    public LocalCameraStream(LocalCameraStreamParameters parameters) throws WoogeenException {
        if (parameters == null) {
            throw new WoogeenException("parameters == null");
        }
        this.parameters = parameters;
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes == null ? new HashMap<String, String>() : attributes;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public void switchCamera(ActionCallback<Boolean> callback) {
        if (closed) {
            callback.onFailure(new WoogeenException("stream is closed"));
            return;
        }
        parameters.camera = parameters.camera == LocalCameraStreamParameters.CameraType.FRONT
                ? LocalCameraStreamParameters.CameraType.BACK : LocalCameraStreamParameters.CameraType.FRONT;
        callback.onSuccess(parameters.camera == LocalCameraStreamParameters.CameraType.FRONT);
    }

    public void close() {
        closed = true;
    }
}
