/*
 * Stands in for NoHttp's Binary (library com.yolanda.nohttp, served by no registry): a file part of
 * a multipart request, reporting its upload progress to an OnUploadListener on the main thread.
 */
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Subclasses supply a length and a fresh stream. writeTo copies the stream in 8192-byte reads,
 * posting onStart, then onProgress only when the whole percent changes, then onFinish. A cancel
 * posts onCancel and throws, with onError skipped. The length is floored at 1 so an empty part
 * never divides by zero.
 */
public abstract class Binary {
    private final String fileName;
    private final String mimeType;
    private int what;
    private OnUploadListener uploadListener;

    protected Binary(String fileName, String mimeType) {
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    public abstract long getLength();

    protected abstract InputStream openStream() throws IOException;

    /** Writes the content, telling the listener start, progress in percent and finish or error. */
    public void writeTo(OutputStream out, final BasicRequest request) throws IOException {
        final OnUploadListener l = uploadListener;
        final int id = what;
        if (l != null) NoHttp.post(new Runnable() {
            public void run() {
                l.onStart(id);
            }
        });
        long total = Math.max(getLength(), 1), done = 0;
        int lastProgress = 0;
        try (InputStream in = openStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (request.isCanceled()) {
                    if (l != null) NoHttp.post(new Runnable() {
                        public void run() {
                            l.onCancel(id);
                        }
                    });
                    throw new IOException("canceled");
                }
                out.write(buf, 0, n);
                done += n;
                final int progress = (int) (done * 100 / total);
                if (l != null && progress != lastProgress) {
                    lastProgress = progress;
                    NoHttp.post(new Runnable() {
                        public void run() {
                            l.onProgress(id, progress);
                        }
                    });
                }
            }
        } catch (final IOException e) {
            if (l != null && !request.isCanceled()) NoHttp.post(new Runnable() {
                public void run() {
                    l.onError(id, e);
                }
            });
            throw e;
        }
        if (l != null) NoHttp.post(new Runnable() {
            public void run() {
                l.onFinish(id);
            }
        });
    }
}
