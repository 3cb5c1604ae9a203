/*
 * Stands in for the AndroidDownloader library's manager interface (cn.woblog.android.downloader),
 * which no registry serves.
 */
package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.db.DownloadDBController;
import cn.woblog.android.downloader.domain.DownloadInfo;

public interface DownloadManager {
    /** Queues a new download and keeps its record. */
    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    /** Continues from the saved progress, with the record's (possibly changed) uri. */
    void resume(DownloadInfo downloadInfo);

    /** Stops the download if running and deletes its record. */
    void remove(DownloadInfo downloadInfo);

    /** The live record of the id (the one the workers update), or null when there is none. */
    DownloadInfo getDownloadById(int id);

    DownloadDBController getDownloadDBController();

    /** Stops all downloads (as paused) and closes the records. */
    void onDestroy();
}
