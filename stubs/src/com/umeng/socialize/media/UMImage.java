/*
 * Stands in for the UMeng share SDK's image (com.umeng.socialize), which no registry serves: an
 * image from a URL, a resource or a file.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private int resId;
    private File file;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.resId = resId;
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.getAbsolutePath());
        this.file = file;
    }

    public int getResId() {
        return resId;
    }

    public File asFileImage() {
        return file;
    }
}
