/*
 * Stands in for the AndroidDownloader library's service (cn.woblog.android.downloader), which no
 * registry serves: holds the one download manager of the process while it runs; stopping the
 * service (on logout) drops it, so the next user gets a manager on his own records.
 */
package cn.woblog.android.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.core.DownloadManagerImpl;

public class DownloadService extends Service {
    private static DownloadManager downloadManager;

    /** The process-wide manager; the first call creates it with the given config and starts the service. */
    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(context.getApplicationContext(), config);
            context.startService(new Intent(context, DownloadService.class));
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        synchronized (DownloadService.class) {
            if (downloadManager != null) {
                downloadManager.onDestroy();
                downloadManager = null;
            }
        }
        super.onDestroy();
    }
}
