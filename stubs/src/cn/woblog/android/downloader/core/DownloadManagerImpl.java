/*
 * Stands in for the AndroidDownloader library's download engine (cn.woblog.android.downloader),
 * which no registry serves: worker threads fetch each record's uri over HTTP into its path
 * (continuing with a Range request when part of the file is there), keep the record's progress,
 * size and status in memory and in the database, and report to the record's listener on the main
 * thread.
 */
package cn.woblog.android.downloader.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.db.DownloadDBController;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerImpl implements DownloadManager {
    private static final long NOTIFY_INTERVAL = 300;

    private final DownloadDBController dbController;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadInfo> cache = new HashMap<>();
    /** The running or queued task of each id; a task stops as soon as it is no longer the one here. */
    private final Map<Integer, Task> tasks = new HashMap<>();

    public DownloadManagerImpl(Context context, Config config) {
        dbController = new DownloadDBController(context, config);
        dbController.pauseAllUnfinished();
        // Only the number of downloads that run at once is taken from the config, and the
        // per-download thread count is never read, so each file is fetched over a single
        // connection. The AndroidDownloader library instead splits one download across that many
        // threads.
        executor = Executors.newFixedThreadPool(Math.max(1, config.getDownloadThread()));
    }

    @Override
    public void download(DownloadInfo downloadInfo) {
        synchronized (this) {
            cache.put(downloadInfo.getId(), downloadInfo);
        }
        if (downloadInfo.getCreateAt() == 0) {
            downloadInfo.setCreateAt(System.currentTimeMillis());
        }
        start(downloadInfo);
    }

    @Override
    public void resume(DownloadInfo downloadInfo) {
        start(live(downloadInfo));
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {
        DownloadInfo info = live(downloadInfo);
        synchronized (this) {
            tasks.remove(info.getId());
        }
        if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
            return;
        }
        info.setStatus(DownloadInfo.STATUS_PAUSED);
        dbController.createOrUpdate(info);
        post(info, Event.PAUSED, null);
    }

    @Override
    public void remove(DownloadInfo downloadInfo) {
        DownloadInfo info = live(downloadInfo);
        synchronized (this) {
            tasks.remove(info.getId());
            cache.remove(info.getId());
        }
        info.setStatus(DownloadInfo.STATUS_REMOVED);
        dbController.delete(info);
        post(info, Event.REMOVED, null);
    }

    @Override
    public synchronized DownloadInfo getDownloadById(int id) {
        DownloadInfo info = cache.get(id);
        if (info == null) {
            info = dbController.findById(id);
            if (info != null) {
                cache.put(id, info);
            }
        }
        return info;
    }

    @Override
    public DownloadDBController getDownloadDBController() {
        return dbController;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            for (Integer id : tasks.keySet()) {
                DownloadInfo info = cache.get(id);
                if (info != null && info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                    info.setStatus(DownloadInfo.STATUS_PAUSED);
                    dbController.createOrUpdate(info);
                }
            }
            tasks.clear();
            cache.clear();
        }
        executor.shutdownNow();
        dbController.close();
    }

    /** The record the workers update for this id (the given one when none is cached yet). */
    private synchronized DownloadInfo live(DownloadInfo given) {
        DownloadInfo info = cache.get(given.getId());
        if (info == null) {
            info = given;
            cache.put(given.getId(), info);
        }
        return info;
    }

    private void start(DownloadInfo info) {
        Task task = new Task(info);
        synchronized (this) {
            tasks.put(info.getId(), task);
        }
        info.setStatus(DownloadInfo.STATUS_WAIT);
        dbController.createOrUpdate(info);
        post(info, Event.WAITED, null);
        executor.execute(task);
    }

    private synchronized boolean isCurrent(Task task) {
        return tasks.get(task.info.getId()) == task;
    }

    private synchronized void finished(Task task) {
        if (tasks.get(task.info.getId()) == task) {
            tasks.remove(task.info.getId());
        }
    }

    private enum Event { START, WAITED, PAUSED, DOWNLOADING, REMOVED, SUCCESS, FAILED }

    private void post(final DownloadInfo info, final Event event, final DownloadException e) {
        final long progress = info.getProgress();
        final long size = info.getSize();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = info.getDownloadListener();
                if (l == null) {
                    return;
                }
                switch (event) {
                    case START:
                        l.onStart();
                        break;
                    case WAITED:
                        l.onWaited();
                        break;
                    case PAUSED:
                        l.onPaused();
                        break;
                    case DOWNLOADING:
                        l.onDownloading(progress, size);
                        break;
                    case REMOVED:
                        l.onRemoved();
                        break;
                    case SUCCESS:
                        l.onDownloadSuccess();
                        break;
                    case FAILED:
                        l.onDownloadFailed(e);
                        break;
                }
            }
        });
    }

    private class Task implements Runnable {
        final DownloadInfo info;

        Task(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            if (!isCurrent(this)) {
                return;
            }
            HttpURLConnection conn = null;
            try {
                info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
                dbController.createOrUpdate(info);
                post(info, Event.START, null);

                File file = new File(info.getPath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long have = file.exists() ? Math.min(file.length(), info.getProgress()) : 0;
                conn = (HttpURLConnection) new URL(info.getUri()).openConnection();
                // Both timeouts are fixed at 10 seconds here, whereas the AndroidDownloader
                // library takes its connect and read timeouts from its Config.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new DownloadException(DownloadException.EXCEPTION_SERVER_SUPPORT_CODE,
                            "server answered HTTP " + code);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    have = 0;
                }
                long length = conn.getContentLength();
                if (!isCurrent(this)) {
                    return;
                }
                info.setSize(length < 0 ? 0 : have + length);
                info.setProgress(have);
                info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                dbController.createOrUpdate(info);

                InputStream in = conn.getInputStream();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    out.setLength(have);
                    out.seek(have);
                    byte[] buf = new byte[8192];
                    long last = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (!isCurrent(this)) {
                            return;
                        }
                        out.write(buf, 0, n);
                        info.setProgress(info.getProgress() + n);
                        long now = System.currentTimeMillis();
                        if (now - last >= NOTIFY_INTERVAL) {
                            last = now;
                            dbController.createOrUpdate(info);
                            post(info, Event.DOWNLOADING, null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!isCurrent(this)) {
                    return;
                }
                if (info.getSize() == 0) {
                    info.setSize(info.getProgress());
                }
                post(info, Event.DOWNLOADING, null);
                info.setStatus(DownloadInfo.STATUS_COMPLETED);
                dbController.createOrUpdate(info);
                post(info, Event.SUCCESS, null);
            } catch (DownloadException e) {
                failed(e);
            } catch (IOException | RuntimeException e) {
                failed(new DownloadException(DownloadException.EXCEPTION_IO_EXCEPTION, String.valueOf(e), e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                finished(this);
            }
        }

        private void failed(DownloadException e) {
            if (!isCurrent(this)) {
                return;
            }
            info.setStatus(DownloadInfo.STATUS_ERROR);
            dbController.createOrUpdate(info);
            post(info, Event.FAILED, e);
        }
    }
}
