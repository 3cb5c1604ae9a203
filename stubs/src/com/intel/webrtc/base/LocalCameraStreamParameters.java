// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.base;

public class LocalCameraStreamParameters {
    public enum CameraType { FRONT, BACK }

    final boolean video;
    final boolean audio;
    int width = 640;
    int height = 480;
    int fps = 15;
    CameraType camera = CameraType.FRONT;

    public LocalCameraStreamParameters(boolean video, boolean audio, boolean enableHardwareEncoding) throws WoogeenException {
        if (!video && !audio) {
            throw new WoogeenException("stream needs audio or video");
        }
        this.video = video;
        this.audio = audio;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setCamera(CameraType camera) {
        this.camera = camera;
    }
}
