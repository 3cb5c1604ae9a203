/*
 * Collects camera stream settings in a builder and copies them into a config whose package-private
 * fields same-package code reads directly. Each build() makes a new config from the builder's
 * values at that moment, so later builder calls don't change configs already built.
 */
package com.bokecc.sskt.base;

/**
 * Settings of the local camera stream: frame rate, camera (0 front, 1 back), resolution
 * (1 is 1280x720, else 640x480), video and audio bitrate (kbps), and whether it carries video and
 * audio.
 */
public class LocalStreamConfig {
    int fps;
    int cameraType;
    int resolution;
    int videoBitrate;
    int audioBitrate;
    boolean hasVideo;
    boolean hasAudio;

    private LocalStreamConfig(LocalStreamConfigBuilder builder) {
        fps = builder.fps;
        cameraType = builder.cameraType;
        resolution = builder.resolution;
        videoBitrate = builder.videoBitrate;
        audioBitrate = builder.audioBitrate;
        hasVideo = builder.hasVideo;
        hasAudio = builder.hasAudio;
    }

    /**
     * Starts at 15 fps, camera 0, resolution 0, 200 kbps video and 32 kbps audio, with video and
     * audio on; no value is range-checked.
     */
    public static class LocalStreamConfigBuilder {
        private int fps = 15;
        private int cameraType = 0;
        private int resolution = 0;
        private int videoBitrate = 200;
        private int audioBitrate = 32;
        private boolean hasVideo = true;
        private boolean hasAudio = true;

        /**
         * Setters return this builder so calls chain, e.g. fps(20).videoBitrate(400).build().
         */
        public LocalStreamConfigBuilder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public LocalStreamConfigBuilder cameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public LocalStreamConfigBuilder resolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public LocalStreamConfigBuilder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public LocalStreamConfig build() {
            return new LocalStreamConfig(this);
        }
    }
}
