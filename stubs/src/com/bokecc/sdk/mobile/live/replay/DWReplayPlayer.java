/*
 * Stands in for the CC live viewer SDK's replay player (served by no registry; a video player). It
 * shows nothing: it keeps the play position as a clock that runs while playing, at the set speed.
 */
package com.bokecc.sdk.mobile.live.replay;

import android.os.SystemClock;
import android.view.Surface;

public class DWReplayPlayer {
    private boolean playing;
    private long basePosition;
    private long startedAt;
    private float speed = 1.0f;
    private Surface surface;

    /** The surface the picture goes to (none is drawn here); null once the view's surface is gone. */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Current position in milliseconds. */
    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
    }

    public void seekTo(long positionMs) {
        basePosition = Math.max(0, positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void stop() {
        playing = false;
        basePosition = 0;
    }
}
