/*
 * Supplies the download callbacks with fixed reactions: an error shows a toast, a finished
 * download logs its file path, and start, progress and cancel do nothing.
 */
package com.talmedor.app.pxwx.http;

import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.utils.logger.Logger;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

/**
 * 默认的下载监听：下载完成记日志，下载失败提示
 */
public class DefaultDownloadListener implements DownloadListener {
    @Override
    public void onDownloadError(int what, Exception exception) {
        // The exception and the request id are dropped, so every failure shows the same toast
        // text.
        UiUtils.makeText("下载失败，请检查您的网络连接或设置");
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
    }

    @Override
    public void onFinish(int what, String filePath) {
        Logger.d("下载完成：" + filePath);
    }

    /**
     * A cancelled download gives neither a toast nor a log line.
     */
    @Override
    public void onCancel(int what) {
    }
}
