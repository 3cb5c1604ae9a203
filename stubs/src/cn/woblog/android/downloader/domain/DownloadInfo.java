/*
 * Stands in for the AndroidDownloader library's download record (cn.woblog.android.downloader),
 * which no registry serves.
 */
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private int id;
    private long createAt;
    private volatile String uri;
    private String path;
    private volatile long size;
    private volatile long progress;
    private volatile int status;
    private transient DownloadListener downloadListener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Total bytes (0 while unknown). */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Bytes written so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadInfo && ((DownloadInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public static final class Builder {
        private String url;
        private int id;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        /** Absolute path of the target file. */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            DownloadInfo info = new DownloadInfo();
            info.setUri(url);
            info.setId(id);
            info.setPath(path);
            info.setCreateAt(System.currentTimeMillis());
            return info;
        }
    }
}
