package com.talmedor.app.pxwx.imageloader;

import android.widget.ImageView;

/**
 * What to load and where: the url, the target view and the drawables shown while loading and on
 * failure (0 = none).
 */
public class ImageConfig {
    protected String url;
    protected ImageView imageView;
    protected int placeholder;
    protected int errorPic;

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }
}
