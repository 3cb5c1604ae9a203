/*
 * Builds the header row that PullToRefreshBase shows above its content: an image on the left and a
 * column of two text lines. The base class drives the row through the three package-private state
 * methods. Each of those copies one stored label into the main line. The public ILoadingLayout
 * setters only replace the stored labels, the drawable, the sub-line text or the typeface.
 */
package com.talmedor.app.pxwx.widgets.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of a PullToRefreshBase: an image and a label that reads the pull, release or refreshing
 * text of the current state, with an optional last-updated line.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    /**
     * These defaults hold until a setter replaces them, and a replaced label appears only on the
     * next state call, not at once.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";
    private CharSequence mReleaseLabel = "松开刷新";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        addView(mImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is in raw pixels, not dp, so the gap between image and text is narrower on
        // denser screens.
        texts.setPadding(20, 0, 0, 0);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.DKGRAY);
        mSubLabel = new TextView(context);
        mSubLabel.setTextColor(Color.GRAY);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts);
        // A new header shows the pull label, which is also the state PullToRefreshBase returns to
        // after each refresh.
        pullToRefresh();
    }

    void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // Null or empty text hides the line so it takes no space, and any other text shows it.
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mLabel.setTypeface(tf);
        mSubLabel.setTypeface(tf);
    }
}
