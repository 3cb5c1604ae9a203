/*
 * Stands in for the AndroidDownloader library's download callbacks (cn.woblog.android.downloader),
 * which no registry serves. All of them arrive on the main thread.
 */
package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.exception.DownloadException;

public interface DownloadListener {
    void onStart();

    void onWaited();

    void onPaused();

    void onDownloading(long progress, long size);

    void onRemoved();

    void onDownloadSuccess();

    void onDownloadFailed(DownloadException e);
}
