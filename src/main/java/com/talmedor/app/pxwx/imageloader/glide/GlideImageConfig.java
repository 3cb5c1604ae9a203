/*
 * Image request options are gathered through a nested builder: builder() starts one, each setter
 * records one option and returns the same builder, and build() copies them all into a new config
 * at once. The url, view and drawable ids go into the inherited ImageConfig fields, while the
 * cache strategy and transformation are held here for the Glide strategy to read.
 */
package com.talmedor.app.pxwx.imageloader.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talmedor.app.pxwx.imageloader.ImageConfig;

/**
 * Glide request settings, made with builder().
 */
public class GlideImageConfig extends ImageConfig {
    /**
     * 0 = all (default), 1 = none, 2 = source, 3 = result (see GlideImageLoaderStrategy).
     */
    private int cacheStrategy;
    private BitmapTransformation transformation;

    /**
     * Private, so a config can only be made through Builder.build. The values are copied, so
     * reassigning a builder option afterwards does not change a config that was already built.
     */
    private GlideImageConfig(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.transformation = builder.transformation;
        this.cacheStrategy = builder.cacheStrategy;
    }

    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        private int placeholder;
        private int errorPic;
        private BitmapTransformation transformation;
        /**
         * An int field defaults to 0, so leaving cacheStrategy unset selects the default strategy;
         * placeholder and errorPic likewise default to 0, meaning no drawable.
         */
        private int cacheStrategy;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder transformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * There is no range check: a value outside 0 to 3 is stored as given.
         */
        public Builder cacheStrategy(int cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public GlideImageConfig build() {
            return new GlideImageConfig(this);
        }
    }
}
