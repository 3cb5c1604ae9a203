/*
 * ImageView that plays the video_loading drawable as a GIF through Glide when inflated from a
 * layout.
 */
package com.talmedor.app.pxwx.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talmedor.app.pxwx.R;

@SuppressLint("AppCompatCustomView")
public class VideoLoadingImage extends ImageView {
    public VideoLoadingImage(Context context) {
        super(context);
    }
    public VideoLoadingImage(Context context, AttributeSet attrs){
        super(context, attrs);
        // Only this two-argument constructor, the one layout inflation calls, starts loading; the
        // one-argument form leaves the view empty. SOURCE keeps the undecoded resource data in
        // Glide's disk cache.
        Glide.with(context)
                .load(R.drawable.video_loading)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(this);
    }
}
