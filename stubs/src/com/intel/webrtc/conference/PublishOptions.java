// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.MediaCodec;

public class PublishOptions {
    MediaCodec.VideoCodec videoCodec;
    int maxVideoBandwidth;
    int maxAudioBandwidth;

    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        this.videoCodec = codec;
    }

    public void setMaximumVideoBandwidth(int bandwidth) {
        this.maxVideoBandwidth = bandwidth;
    }

    public void setMaximumAudioBandwidth(int bandwidth) {
        this.maxAudioBandwidth = bandwidth;
    }
}
