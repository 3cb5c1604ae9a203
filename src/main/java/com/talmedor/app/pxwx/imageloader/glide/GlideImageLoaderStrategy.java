/*
 * Loads an image URL into an ImageView through Glide and serves as the strategy behind
 * IBaseImageLoaderStrategy. getInstance hands out one shared instance. loadImage picks a request
 * manager for the context, builds a cross-faded, center-cropped request, applies the config's
 * cache mode, transformation, placeholder and error image, then starts it. When the context is an
 * Activity, isValidContext decides whether loading proceeds at all.
 */
package com.talmedor.app.pxwx.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talmedor.app.pxwx.imageloader.IBaseImageLoaderStrategy;

public class GlideImageLoaderStrategy implements IBaseImageLoaderStrategy<GlideImageConfig> {

    private static GlideImageLoaderStrategy instance;

    /**
     * Lazily creates the one shared instance on the first call.
     */
    public static synchronized GlideImageLoaderStrategy getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoaderStrategy.class) {
                if (instance == null)
                    instance = new GlideImageLoaderStrategy();
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context ctx, GlideImageConfig config) {
        RequestManager requestManager = null;
        // If the Activity is finishing or destroyed, the whole load returns early; other contexts
        // are passed to Glide as given.
        if (ctx instanceof Activity){
            Activity activity = (Activity) ctx;
            if(!isValidContext(activity) )
                return;

            requestManager = Glide.with(activity);
        }else
            requestManager = Glide.with(ctx);
        DrawableRequestBuilder<String> drawableRequestBuilder =
                requestManager.load(config.getUrl())
                        .crossFade()
                        .centerCrop();
        // Codes are 0 all, 1 none, 2 source, 3 result; any other value leaves the builder's disk
        // cache setting as Glide has it.
        switch (config.getCacheStrategy()) {
            case 0:
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全部（原始图和转换后的图）
                break;

            case 1:
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存
                break;

            case 2:
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);//缓存原始图片
                break;
            case 3:
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);//缓存转换后的图片
                break;
        }

        if (config.getTransformation() != null) {
            drawableRequestBuilder.transform(new BitmapTransformation[]{config.getTransformation()});
        }

        // A resource id of 0 means none was given, so the placeholder and the error image are set
        // only for non-zero ids.
        if(config.getPlaceholder() != 0){
            drawableRequestBuilder.placeholder(config.getPlaceholder());

        }

        if(config.getErrorPic() != 0){
            drawableRequestBuilder.error(config.getErrorPic());
        }

        drawableRequestBuilder.into(config.getImageView());

    }

    /**
     * Casts to Activity, so callers must pass an Activity. isDestroyed exists only from API 17, so
     * older versions check only isFinishing.
     */
    protected boolean isValidContext(Context context){

        Activity activity = (Activity) context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(activity.isDestroyed() || activity.isFinishing()){
                return false;
            }else{
                return true;
            }

        }else{
            if(activity.isFinishing()){
                return false;
            }
        }

        return true;
    }
}
