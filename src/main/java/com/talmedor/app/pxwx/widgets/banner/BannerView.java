/*
 * Builds a ViewPager with one centre-cropped ImageView per Banner, loaded by Glide, and overlays a
 * row of dots that onPageSelected repaints for the current page. setUpData must be called to fill
 * the pager, rebuild the dots and start the timer. The turnPage runnable moves to the next page
 * and re-posts itself on the main-thread Handler, but only while the view is attached and there
 * are at least two banners. Dragging by hand pauses the timer until the pager is idle again.
 */
package com.talmedor.app.pxwx.widgets.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per Banner (image loaded from its url), a row of dots showing the
 * current page, turning to the next page every few seconds while shown; a tap on a page reports
 * its index and Banner.
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 4000;

    public static class Banner implements Serializable {
        public String url;

        public Banner(String url) {
            this.url = url;
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerClick(int index, Banner banner);
    }

    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<Banner> banners = new ArrayList<>();
    private OnBannerItemClickListener listener;
    /**
     * Bound to the main looper so turnPage always runs on the UI thread, where the ViewPager may
     * be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only between attach and detach; scheduleTurn posts nothing while false.
     */
    private boolean attached;

    /**
     * Wraps around: with three banners, from index 2 it goes to (2 + 1) % 3 = 0, a smooth scroll
     * back to the first page; it then posts itself again, which keeps the cycle going.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
            }
            scheduleTurn();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    /**
     * The pager fills the frame, and the dot row is centred 8 dp above the bottom edge.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(this);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; 6 dp at density 1.5 gives 9 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setUpData(ArrayList<Banner> bannerList, OnBannerItemClickListener listener) {
        // The list is copied, so later changes to the caller's list do not affect the adapter;
        // each call installs a fresh adapter.
        this.banners = new ArrayList<>(bannerList);
        this.listener = listener;
        viewPager.setAdapter(new BannerAdapter());
        // Old dots are dropped and one dot is added per banner.
        indicator.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotLp.leftMargin = dp(3);
            dotLp.rightMargin = dp(3);
            indicator.addView(dot, dotLp);
        }
        // With zero or one banner there is nothing to page through, so the dots are hidden.
        indicator.setVisibility(banners.size() > 1 ? VISIBLE : GONE);
        updateIndicator(0);
        scheduleTurn();
    }

    private void updateIndicator(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each call builds a new oval for every dot: the current one is white and the others
            // are translucent white.
            shape.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private void scheduleTurn() {
        // Removing before posting keeps at most one turn pending, however often this runs.
        handler.removeCallbacks(turnPage);
        if (attached && banners.size() > 1) {
            handler.postDelayed(turnPage, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Stops pending turns so the Handler no longer touches the view after it leaves the
        // window.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A page dragged by hand waits a full interval before the next automatic turn.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            handler.removeCallbacks(turnPage);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // This also runs when an automatic smooth scroll settles, so the next interval is
            // counted from when the page comes to rest.
            scheduleTurn();
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the banner's url into the page and center-crops it to fill.
            Glide.with(getContext()).load(banners.get(position).url).centerCrop().into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The captured position is the index of this page in the list set by the
                        // latest setUpData.
                        listener.onBannerClick(position, banners.get(position));
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's ImageView is taken out of the pager when the pager lets go of it.
            container.removeView((View) object);
        }
    }
}
