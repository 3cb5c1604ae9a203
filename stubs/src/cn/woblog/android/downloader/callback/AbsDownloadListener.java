/*
 * Stands in for the AndroidDownloader library's listener base (cn.woblog.android.downloader),
 * which no registry serves: a listener holding a soft reference to what it updates.
 */
package cn.woblog.android.downloader.callback;

import java.lang.ref.SoftReference;

public abstract class AbsDownloadListener implements DownloadListener {
    private final SoftReference<Object> userTag;

    public AbsDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }
}
