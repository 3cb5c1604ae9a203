// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.MediaCodec;

public class SubscribeOptions {
    public enum VideoQualityLevel { BEST_QUALITY, STANDARD, BEST_SPEED }

    MediaCodec.VideoCodec videoCodec;
    VideoQualityLevel qualityLevel = VideoQualityLevel.STANDARD;

    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        this.videoCodec = codec;
    }

    public void setVideoQualityLevel(VideoQualityLevel level) {
        this.qualityLevel = level;
    }
}
