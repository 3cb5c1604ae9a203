/*
 * Single shared entry point for image loading: one instance, created lazily under a lock, forwards
 * every config to the strategy chosen when it was built.
 */
package com.talmedor.app.pxwx.imageloader;

import android.content.Context;

import com.talmedor.app.pxwx.imageloader.glide.GlideImageLoaderStrategy;

/**
 * 图片加载入口: hands each request to the loading strategy (Glide by default).
 */
public class ImageLoader {

    private static ImageLoader instance;

    private IBaseImageLoaderStrategy mStrategy;

    private ImageLoader() {
        // The strategy is fixed once here, so every later loadImage call goes to the same Glide
        // strategy object.
        mStrategy = GlideImageLoaderStrategy.getInstance();
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageConfig> void loadImage(Context context, T config) {
        mStrategy.loadImage(context, config);
    }
}
