/*
 * Sums wall-clock milliseconds over start and pause segments; start records the time and pause
 * adds the elapsed segment to totalTime. getTotalTime pauses a running timer before returning, so
 * reading it stops timing until start is called again. Repeated start or pause calls are ignored.
 */
package com.talmedor.app.pxwx.utils;

import android.util.Log;

/**
 * 计时器工具
 *
 */

public class TimerUtils {
    private long totalTime = 0;
    private long startTime;
    private boolean isRecording = false;

    public void start() {
        if (!isRecording) {
            isRecording = true;
            startTime = System.currentTimeMillis();
        }
    }

    public void pause() {
        if (isRecording) {
            isRecording = false;
            totalTime += System.currentTimeMillis() - startTime;
        }
    }

    public void reSet() {
        Log.e("TimerUtils", "totaltime-------> (reSet)--> " + totalTime / 1000 + "秒");
        isRecording = false;
        totalTime = 0;
    }

    /**
     * 获取总时长 单位：毫秒
     */
    public long getTotalTime() {
        if (isRecording) {
            pause();
        }
        return totalTime;
    }
}
