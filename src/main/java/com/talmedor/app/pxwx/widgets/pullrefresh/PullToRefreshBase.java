/*
 * Stacks a header above a content view made by the subclass, and turns a downward drag that begins
 * while the content is at its top into header height. onInterceptTouchEvent watches moves and
 * takes over the gesture once it is clearly a downward pull. onTouchEvent then sizes the header
 * and swaps its label, and on a release past the threshold it pins the header, sets mRefreshing
 * and calls the listener. mRefreshing blocks new pulls until onRefreshComplete collapses the
 * header.
 */
package com.talmedor.app.pxwx.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A refreshable view (created by the subclass) under a header. Pulled down while the refreshable
 * view is at its top, the header grows; released past its full height it stays, shows the
 * refreshing text and the OnRefreshListener is called once, until onRefreshComplete. Views given
 * in the layout XML go inside the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Header height is finger travel divided by this value, so a 240 px drag opens the header 120
     * px.
     */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        /** No pull. */
        DISABLED,
        /** Pull down at the top. */
        PULL_FROM_START,
        /** Pull up at the bottom (not offered by this view; treated as no pull). */
        PULL_FROM_END,
        /** Both directions (here: pull down at the top). */
        BOTH,
        /** Refresh only when started by code. */
        MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * This flag is set only by a release past the threshold and cleared only by onRefreshComplete,
     * and while it is set canPull is false.
     */
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY, mInitialMotionX;
    private final int mTouchSlop;
    private final int mHeaderHeight;
    /**
     * This stays false while the constructor adds the header and the content, so those two go into
     * this layout, and it is true afterwards so that later children are redirected.
     */
    private boolean mLayoutReady;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is 60 dp in pixels, which is 120 px at a density of 2, and it is also the
        // height the header is pinned to while refreshing.
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeaderLayout = new LoadingLayout(context);
        // A height of 0 keeps the header hidden until a drag sets its layout height.
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the content all the space left under the header, so the
        // content shrinks as the header grows.
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mLayoutReady = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** @return true when the refreshable view shows its top, so a pull down starts a refresh */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    /** Children from XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A content view that is not a ViewGroup cannot hold children, so they are then added to
        // this layout below it.
        if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Hides the header; nothing happens when no refresh is running. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
            // This restores the pull label, because the header last showed the refreshing text.
            mHeaderLayout.pullToRefresh();
        }
    }

    private boolean canPull() {
        // DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY all fail the mode check, so only
        // PULL_FROM_START and BOTH can pull, and neither can during a refresh.
        return (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && !mRefreshing && isReadyForPullStart();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        // An upward drag gives a negative distance, and this clamps it to a hidden header.
        lp.height = Math.max(0, height);
        mHeaderLayout.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        // This reads the height last set in the layout params, not the measured height, so it is
        // current even before the next layout pass.
        return mHeaderLayout.getLayoutParams().height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because, once a child handles the down,
                // onTouchEvent only receives the later events of an intercepted gesture.
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    float dy = event.getY() - mInitialMotionY;
                    float dx = event.getX() - mInitialMotionX;
                    // Only a downward move past the slop that is more vertical than horizontal is
                    // taken: with a slop of 16, dy 20 and dx 5 takes the gesture, while dy 20 and
                    // dx 25 leaves it to the child.
                    if (dy > mTouchSlop && dy > Math.abs(dx)) {
                        mIsBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down, and claiming it only when a pull is
                // possible brings the rest of the gesture here.
                if (!canPull()) {
                    return false;
                }
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // For gestures that started here, only the slop is checked, with no horizontal
                // test.
                if (!mIsBeingDragged && canPull() && event.getY() - mInitialMotionY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    // The distance is measured from the start point with the slop included: a
                    // start y of 100 and a current y of 400 give 150 px, which is past a 120 px
                    // threshold, so the release label shows.
                    int height = (int) ((event.getY() - mInitialMotionY) / FRICTION);
                    setHeaderHeight(height);
                    if (height >= mHeaderHeight) {
                        mHeaderLayout.releaseToRefresh();
                    } else {
                        mHeaderLayout.pullToRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancel never refreshes, even past the threshold, and both a cancel and a
                    // short release collapse the header.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && getHeaderHeight() >= mHeaderHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHeaderLayout.refreshing();
                        if (mOnRefreshListener != null) {
                            // The listener is called synchronously on the thread delivering touch
                            // events, and the header stays pinned until onRefreshComplete is
                            // called.
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
