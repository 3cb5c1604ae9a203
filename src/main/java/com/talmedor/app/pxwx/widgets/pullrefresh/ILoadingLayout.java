package com.talmedor.app.pxwx.widgets.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and look of a pull-to-refresh loading view: one label per state (pull, release,
 * refreshing), a last-updated line, the loading drawable and the typeface.
 */
public interface ILoadingLayout {

    /**
     * 设置拉动标签
     * @param pullLabel CharSequence 文字
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 设置刷新标签
     * @param refreshingLabel CharSequence 文字
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置释放标签
     * @param releaseLabel CharSequence 文字
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 设置提示信息标签
     * @param label CharSequence 文字
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * 设置加载 样式
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * 设置字体
     * @param tf 字体
     */
    public void setTextTypeface(Typeface tf);
}
