/*
 * Stands in for NoHttp's DownloadQueue (library com.yolanda.nohttp, served by no registry): runs at
 * most threadPoolSize downloads at once (the rest wait), writing each answer to a ".nohttp" file
 * that is renamed to the target name when complete. An existing target file counts as done unless
 * isDeleteOld; with isRange a left-over partial file is continued by an HTTP Range request.
 */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * add() records the request in a list that cancelBySign and cancelAll scan under its lock, and
 * runs download() on a daemon pool thread. download() reports an existing target as finished
 * unless isDeleteOld, and asks for a Range from the size of the .nohttp part file. It appends only
 * when a ranged request gets 206; any other success rewrites from zero. Progress stays 0 without a
 * Content-Length. Failures reach onDownloadError through toError.
 */
public class DownloadQueue {
    private final ExecutorService executor;
    private final List<DownloadRequest> requests = new ArrayList<>();

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-download");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(new Runnable() {
            public void run() {
                try {
                    download(what, request, listener);
                } catch (Exception e) {
                    final Exception error = BasicRequest.toError(e);
                    NoHttp.post(new Runnable() {
                        public void run() {
                            listener.onDownloadError(what, error);
                        }
                    });
                } finally {
                    synchronized (requests) {
                        requests.remove(request);
                    }
                }
            }
        });
    }

    private static void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        if (request.isCanceled()) {
            cancelled(what, listener);
            return;
        }
        File dir = new File(request.getFileDir());
        dir.mkdirs();
        final File target = new File(dir, request.getFileName());
        if (target.exists() && !request.isDeleteOld()) {
            NoHttp.post(new Runnable() {
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
            return;
        }
        target.delete();
        File part = new File(dir, request.getFileName() + ".nohttp");
        if (!request.isRange()) part.delete();
        long have = part.exists() ? part.length() : 0;
        if (have > 0) request.addHeader("Range", "bytes=" + have + "-");
        request.onPreExecute();
        HttpURLConnection conn = request.connect();
        try {
            final Headers headers = BasicRequest.readHeaders(conn);
            int code = headers.getResponseCode();
            if (code >= 400) throw new Exception("The server answered HTTP " + code);
            final boolean resume = code == 206 && have > 0;
            if (!resume) have = 0;
            final long before = have;
            final long all = headers.getContentLength() > 0 ? have + headers.getContentLength() : 0;
            NoHttp.post(new Runnable() {
                public void run() {
                    listener.onStart(what, resume, before, headers, all);
                }
            });
            int lastProgress = -1;
            try (InputStream in = BasicRequest.bodyStream(conn); OutputStream out = new FileOutputStream(part, resume)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (request.isCanceled()) {
                        out.close();
                        if (!request.isRange()) part.delete();
                        cancelled(what, listener);
                        return;
                    }
                    out.write(buf, 0, n);
                    have += n;
                    final int progress = all > 0 ? (int) (have * 100 / all) : 0;
                    final long count = have;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        NoHttp.post(new Runnable() {
                            public void run() {
                                listener.onProgress(what, progress, count);
                            }
                        });
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(target)) throw new java.io.IOException("Cannot write " + target);
        NoHttp.post(new Runnable() {
            public void run() {
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }

    private static void cancelled(final int what, final DownloadListener listener) {
        NoHttp.post(new Runnable() {
            public void run() {
                listener.onCancel(what);
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (requests) {
            for (DownloadRequest r : requests) if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
        }
    }

    public void cancelAll() {
        synchronized (requests) {
            for (DownloadRequest r : requests) r.cancel();
        }
    }
}
