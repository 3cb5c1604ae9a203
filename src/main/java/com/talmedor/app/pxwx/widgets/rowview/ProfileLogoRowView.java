/*
 * Row view showing a circular avatar, a label and an arrow, rebuilt from a
 * ProfileLogoRowDescriptor. Both notifyDataChanged forms pick a default image from the sex value.
 * They pass the avatar URL to the app's ImageLoader, with that image as placeholder and error
 * picture plus a circle transform, then set the label and the click behavior. A click reports the
 * descriptor's rowId to the inherited listener.
 */
package com.talmedor.app.pxwx.widgets.rowview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideCircleTransform;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;

public class ProfileLogoRowView extends BaseRowView<ProfileLogoRowDescriptor> implements View.OnClickListener {

    private ImageView mWidgetRowIconImg;//图标

    private TextView mWidgetRowLabel; //标题


    private ImageView mWidgetRowActionImg; //箭头


    public ProfileLogoRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    public ProfileLogoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public ProfileLogoRowView(Context context) {
        super(context);
        initializeView();
    }

    @Override
    public void notifyDataChanged(String content) {
        // After the inherited handling, the row is redrawn from the descriptor already held; with
        // none held, only the inherited step runs.
        super.notifyDataChanged(content);
        // Default image mapping: sex 0 and 1 get their own images, while 2, null or any other
        // value keeps user_2; e.g. sex 5 shows user_2.
        int defaultLogo = R.mipmap.user_2;
        if (descriptor != null) {
            if (descriptor.sex != null) {
                switch (descriptor.sex) {
                    case 0:
                        defaultLogo = R.mipmap.user_0;
                        break;
                    case 1:
                        defaultLogo = R.mipmap.user_1;
                        break;
                    case 2:
                        defaultLogo = R.mipmap.user_2;
                        break;
                }
            }
            //加载图片 ImageLoader 模式
           ImageLoader.getInstance().loadImage(ProfileLogoRowView.this.getContext(), GlideImageConfig.
                   builder().url(descriptor.avatarUrl).errorPic(defaultLogo).
                   imageView(mWidgetRowIconImg).
                   placeholder(defaultLogo).
                   transformation(new GlideCircleTransform(ProfileLogoRowView.this.getContext())).
                   build());
            mWidgetRowLabel.setText(descriptor.label);
            if (descriptor.hasAction) {
                setOnClickListener(this);
                setBackgroundResource(R.drawable.widget_general_row_selector);
            } else {
                // Unlike the descriptor form, a non-clickable row here keeps any click listener
                // set earlier.
                setBackgroundColor(Color.WHITE);
            }
            setVisibility(VISIBLE);
        }

    }

    @Override
    public void notifyDataChanged(ProfileLogoRowDescriptor descriptor) {
        // A null descriptor only hides the row; the previously held descriptor is kept.
        if (descriptor != null) {
            this.descriptor = descriptor;
            int defaultLogo = R.mipmap.user_2;
            if (descriptor.sex != null) {
                switch (descriptor.sex) {
                    case 0:
                        defaultLogo = R.mipmap.user_0;
                        break;
                    case 1:
                        defaultLogo = R.mipmap.user_1;
                        break;
                    case 2:
                        defaultLogo = R.mipmap.user_2;
                        break;
                }
            }
            //加载图片 ImageLoader 模式
            ImageLoader.getInstance().loadImage(ProfileLogoRowView.this.getContext(), GlideImageConfig.
                    builder().url(descriptor.avatarUrl).errorPic(defaultLogo).
                    imageView(mWidgetRowIconImg).
                    placeholder(defaultLogo).
                    transformation(new GlideCircleTransform(ProfileLogoRowView.this.getContext())).
                    build());

            mWidgetRowLabel.setText(descriptor.label);
            // Clickability follows hasAction alone; unlike NormalRowView, rowId is not checked.
            if (descriptor.hasAction) {
                setOnClickListener(this);
                setBackgroundResource(R.drawable.widget_general_row_selector);
            } else {
                // setOnClickListener marks the view clickable even when given null, so
                // clickability is cleared explicitly.
                setOnClickListener(null);
                setClickable(false);
                setBackgroundColor(Color.WHITE);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_profile_logo_row, this);
        mWidgetRowIconImg = (ImageView) findViewById(R.id.mWidgetRowIconImg);
        mWidgetRowLabel = (TextView) findViewById(R.id.mWidgetRowLabelLeft);
        mWidgetRowActionImg = (ImageView) findViewById(R.id.mWidgetRowActionImg);
        // The arrow is set as the background rather than the image source, and descriptors never
        // change its visibility.
        mWidgetRowActionImg.setBackgroundResource(R.mipmap.jiantou);
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The descriptor is non-null here, because only a non-null descriptor passed to
            // notifyDataChanged registers this listener.
            listener.onRowChanged(descriptor.rowId);
        }
    }
}
