/*
 * Stands in for NoHttp's DownloadListener (library com.yolanda.nohttp, served by no registry): the
 * callbacks of a download, all called on the main thread.
 */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume   a partly downloaded file is being continued
     * @param rangeSize  bytes already on disk
     * @param allCount   size of the whole file, 0 when the server does not say
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** @param progress percent done; fileCount bytes on disk so far */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
