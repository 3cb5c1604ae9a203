/*
 * A week-view calendar widget. A vertical LinearLayout stacks a weekday header, a ViewFlipper
 * holding one seven-column grid of dates, a label for the selected date, a divider, and a
 * ViewPager that cycles four scrollable hour cards. Tapping a cell, swiping the pager or flinging
 * across the grid changes the selected day. Each change updates the label, notifies
 * OnScrollerWeekListener and filters dataList into the hour card on the current page. Stepping
 * past either end of the week, or flinging, swaps in a new grid and a new CalendarWeekAdapter a
 * week earlier or later.
 */
package com.lib.newbie.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lib.newbie.date.CustomDate;
import com.lib.newbie.date.DateUtil;
import com.lib.newbie.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gesture listener for week flings and its own page listener for day swipes, so
 * touch state and selection live in the fields below.
 */
@SuppressLint("ClickableViewAccessibility") public class ScrollerWeek extends LinearLayout
        implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener {

    private TextView tvDate;
    private Context mContext;
    private GridView gridView;
    private GestureDetector gestureDetector;
    private CalendarWeekAdapter dateAdapter;
    private ViewPagerAdapter adapterPager;
    private LinearLayout layoutWeek;
    private ViewFlipper viewFlipperWeek;
    private ViewPager viewPager;
    /**
     * Four pager pages that are reused in turn; the adapter maps any pager position onto them
     * modulo four.
     */
    private ArrayList<ScrollView> viewList;
    private ArrayList<MyCalendarData> dataList;
    /**
     * Index of the selected cell in the current dateAdapter. It is kept equal to the adapter's
     * selection and is read before the adapter is replaced.
     */
    private int selectPosition;
    /**
     * Set by onPageScrolled and read by onPageSelected: 0 means no direction, 1 means toward the
     * next page (next day), 2 means toward the previous page (previous day).
     */
    private int scrollType = 0;
    /**
     * positionOffsetPixels from the previous onPageScrolled call, used to tell the drag direction.
     */
    private int lastX;
    private CalendarHourCard.OnHourCardListener onHourCardListener;
    private OnScrollerWeekListener onScrollerWeekListener;

    public void setOnScrollerWeekListener(OnScrollerWeekListener onScrollerWeekListener) {
        this.onScrollerWeekListener = onScrollerWeekListener;
    }

    private boolean isMove;         // 是否是scroll事件
    private int touchSlop;          // 最小滑动距离
    /**
     * X coordinate of the last ACTION_DOWN, measured against touchSlop.
     */
    private float mDownX;

    /**
     * Marks isMove once horizontal drift from the down point reaches touchSlop, then hands every
     * event to the gesture detector so flings over this view can change the week.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dis_x = event.getX() - mDownX;//移动的距离
                if (Math.abs(dis_x) >= touchSlop) {//大于最小距离，则是滑动事件
                    isMove = true;
                }
                break;
        }

        gestureDetector.onTouchEvent(event);
        // Returning true keeps MOVE and UP events coming to this view; otherwise only DOWN would
        // arrive and onFling would never fire.
        return true;
    }

    /**
     * The only constructor takes attributes, so the widget is built from layout XML or with an
     * AttributeSet, and its whole view tree is created at once.
     */
    public ScrollerWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.parseColor("#f9f9fa"));
        gestureDetector = new GestureDetector(mContext, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        createView();
    }

    public void setOnHourCardListener(CalendarHourCard.OnHourCardListener onHourCardListener) {
        this.onHourCardListener = onHourCardListener;
    }

    /**
     * 实例化控件
     */
    private void createView() {
        /*day line*/
        layoutWeek = new LinearLayout(mContext);
        // Header row fixed at 25dp; labels sit at its bottom edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(25f, mContext));
        layoutWeek.setLayoutParams(params);
        layoutWeek.setOrientation(LinearLayout.HORIZONTAL);
        layoutWeek.setGravity(Gravity.BOTTOM);
        addView(layoutWeek);
        // Seven labels of weight 1 share the width equally, which matches the grid's seven
        // columns; WEEKS_NAME must hold at least seven entries.
        for (int i = 0; i < 7; i++) {
            TextView tvWeek = new TextView(mContext);
            tvWeek.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            tvWeek.setGravity(Gravity.CENTER);
            tvWeek.setText(DateUtil.WEEKS_NAME[i]);
            tvWeek.setTextColor(Color.parseColor("#ffffff"));
            layoutWeek.addView(tvWeek);
        }
        /*day line*/
        viewFlipperWeek = new ViewFlipper(mContext);
        viewFlipperWeek.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(viewFlipperWeek);
        /* week line*/
        tvDate = new TextView(mContext);
        LayoutParams tvDateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvDateParams.setMargins(0, 0, 0, 10);
        tvDate.setLayoutParams(tvDateParams);
        tvDate.setGravity(Gravity.CENTER);
        tvDate.setTextColor(Color.parseColor("#888e95"));
        addView(tvDate);
        // The widget starts on today's date; the adapter builds the week around it.
        int cYear = DateUtil.getYear();
        int cMonth = DateUtil.getMonth();
        int cDay = DateUtil.getCurrentMonthDay();
        tvDate.setText(cYear + "年" + cMonth + "月" + cDay + "日");
        dateAdapter = new CalendarWeekAdapter(mContext, cYear, cMonth, cDay);
        createGridView();
        gridView.setAdapter(dateAdapter);
        // Taking the adapter's selection here lets the first pager swipe step from today's cell.
        selectPosition = dateAdapter.getSelectPosition();
        // At rest the flipper holds exactly one grid; gotoLeft and gotoRight add the new grid at
        // index 1 and then remove index 0.
        viewFlipperWeek.addView(gridView, 0);
        /* week line*/
        /*line*/
        View line_msg = new View(mContext);
        ViewGroup.LayoutParams params_line_msg = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line_msg.setBackgroundColor(Color.parseColor("#EFEFEF"));
        line_msg.setLayoutParams(params_line_msg);
        addView(line_msg);
        /*line*/
        viewList = new ArrayList<>();
        viewList.add(getCalendarHourCard());
        viewList.add(getCalendarHourCard());
        viewList.add(getCalendarHourCard());
        viewList.add(getCalendarHourCard());
        adapterPager = new ViewPagerAdapter(viewList);
        viewPager = new ViewPager(mContext);
        viewPager.setAdapter(adapterPager);
        viewPager.setOnPageChangeListener(this);
        // With getCount at Integer.MAX_VALUE this starts at 1073741823 + 1 = 1073741824, which
        // maps to page 0 and leaves room to swipe far in either direction. If the pager reports
        // this selection, scrollType is still 0, so onPageSelected changes nothing.
        viewPager.setCurrentItem((adapterPager.getCount() / 2) + 1);
        addView(viewPager);
    }

    /**
     * 实例化控件
     */
    private ScrollView getCalendarHourCard() {
        // Each card is wrapped in a ScrollView as that view's only child; initScrollView relies on
        // the card being child 0.
        CalendarHourCard calendarHourCard = new CalendarHourCard(mContext);
        calendarHourCard.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        calendarHourCard.setOnHourCardListener(new CalendarHourCard.OnHourCardListener() {

            // Forwards the card's item clicks to the listener set on this widget, if one was set.
            @Override public void onItemClickEvent(MyCalendarData data) {
                if (onHourCardListener != null) {
                    onHourCardListener.onItemClickEvent(data);
                }

            }

            @Override public void onTouchChange(float dx, float dy) {


            }
        });
        ScrollView mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.addView(calendarHourCard);
        return mScrollView;
    }

    /**
     * Rebuilds the week around the given date, takes the new selection and refreshes the label and
     * hour card; unlike taps and swipes, it does not call onScrollerWeekListener.
     */
    public void setDate(int year, int month, int day) {
        dateAdapter.setDate(year, month, day);
        selectPosition = dateAdapter.getSelectPosition();
        dateAdapter.notifyDataSetChanged();
        tvDate.setText(year + "年" + month + "月" + day + "日");
        updateHourCard(year, month, day);
    }

    /**
     * Returns the label text in its display form (year年month月day日), not a date object.
     */
    public String getDate() {

        return tvDate.getText().toString();
    }

    /**
     * Stores the list for hour filtering, also gives it to the week grid, then refills the current
     * hour card for the selected cell.
     */
    public void setData(ArrayList<MyCalendarData> dataList) {
        this.dataList = dataList;
        dateAdapter.setData(dataList);
        updateHourCard(dateAdapter.getCurrentDate(selectPosition).year, dateAdapter.getCurrentDate(selectPosition).month,
                dateAdapter.getCurrentDate(selectPosition).day);
    }

    /**
     * Replaces only the hour data; the grid keeps whatever data it had before.
     */
    public void setHourData(ArrayList<MyCalendarData> dataList) {
        this.dataList = dataList;
        updateHourCard(dateAdapter.getCurrentDate(selectPosition).year, dateAdapter.getCurrentDate(selectPosition).month,
            dateAdapter.getCurrentDate(selectPosition).day);
    }

    /**
     * Updates only the grid; dataList is unchanged, so the hour cards keep filtering the old list.
     */
    public void setWeekData(ArrayList<MyCalendarData> dataList) {
        dateAdapter.setData(dataList);
    }

    /**
     * Builds a new grid and replaces the gridView field on each call, so gotoLeft and gotoRight
     * get a separate instance to animate in beside the old one.
     */
    private void createGridView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridView = new GridView(mContext);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility") public boolean onTouch(View v, MotionEvent event) {
                // On DOWN, onDown returns the just-cleared isMove, so this listener returns false
                // and the grid still handles the touch for item clicks; a fling past 80px returns
                // true instead.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMove = false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap moves the selection within the current week only; the grid and the pager
                // page are not changed.
                selectPosition = position;
                dateAdapter.setSelection(selectPosition);
                dateAdapter.notifyDataSetChanged();
                int year = dateAdapter.getCurrentDate(selectPosition).year;
                int month = dateAdapter.getCurrentDate(selectPosition).month;
                int day = dateAdapter.getCurrentDate(selectPosition).day;
                tvDate.setText(year + "年" + month + "月" + day + "日");
                if (onScrollerWeekListener != null) {
                    onScrollerWeekListener.onItemClick(new CustomDate(year, month, day));
                }
                updateHourCard(year, month, day);
            }
        });
        gridView.setLayoutParams(params);
    }



    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg2 is the offset in pixels. A falling offset means the drag is toward the previous
        // page: for example, 300 then 250 gives 2. A rising offset gives 1, and an unchanged one
        // gives 0.
        if (lastX > arg2) {
            scrollType = 2;
        } else if (lastX < arg2) {
            scrollType = 1;
        } else if (lastX == 0 || lastX == arg2) {
            scrollType = 0;
        }
        lastX = arg2;
    }

    @Override
    public void onPageSelected(int position) {
        // Previous page means previous day. At cell 0 the selection wraps to the last cell and the
        // grid moves back a week.
        if (scrollType == 2) {
            // selectPosition and the selection must be set before gotoRight/gotoLeft, because they
            // read the date at selectPosition from the current adapter.
            if (selectPosition == 0) {
                // gotoRight reads the date at this last cell from the old adapter and subtracts
                // seven days, so if that cell holds the 14th, the new week is built around the
                // 7th.
                selectPosition = dateAdapter.getCount() - 1;
                dateAdapter.setSelection(selectPosition);
                dateAdapter.notifyDataSetChanged();
                gotoRight();
            } else {
                selectPosition--;
                dateAdapter.setSelection(selectPosition);
                dateAdapter.notifyDataSetChanged();
                int year = dateAdapter.getCurrentDate(selectPosition).year;
                int month = dateAdapter.getCurrentDate(selectPosition).month;
                int day = dateAdapter.getCurrentDate(selectPosition).day;
                tvDate.setText(year + "年" + month + "月" + day + "日");
                if (onScrollerWeekListener != null) {
                    onScrollerWeekListener.onItemClick(new CustomDate(year, month, day));
                }
                updateHourCard(year, month, day);
            }
        } else if (scrollType == 1) {
            // Next page means next day. At the last cell the selection wraps to 0, and gotoLeft
            // adds seven days to cell 0's date.
            if (selectPosition == dateAdapter.getCount() - 1) {
                selectPosition = 0;
                dateAdapter.setSelection(selectPosition);
                dateAdapter.notifyDataSetChanged();
                gotoLeft();
            } else {
                selectPosition++;
                dateAdapter.setSelection(selectPosition);
                dateAdapter.notifyDataSetChanged();
                int year = dateAdapter.getCurrentDate(selectPosition).year;
                int month = dateAdapter.getCurrentDate(selectPosition).month;
                int day = dateAdapter.getCurrentDate(selectPosition).day;
                tvDate.setText(year + "年" + month + "月" + day + "日");
                if (onScrollerWeekListener != null) {
                    onScrollerWeekListener.onItemClick(new CustomDate(year, month, day));
                }
                updateHourCard(year, month, day);
            }
        }
    }

    private void updateHourCard(int year, int month, int day) {
        // Builds a yyyymmdd key, so month 3 and day 5 contribute 305 and the key ends in 0305;
        // MyCalendarData.getDate must use the same form. A null dataList gives an empty list,
        // which clears the card.
        String date = "" + (year * 10000 + month * 100 + day);
        ArrayList<MyCalendarData> list = new ArrayList<>();
        if (dataList != null) {
            for (MyCalendarData data : dataList) {
                if (data.getDate().equals(date)) {
                    list.add(data);
                }
            }
        }
        initScrollView(list);
    }


    private void initScrollView(ArrayList<MyCalendarData> list) {
        // Only the page now shown (current item modulo four) gets the new list; other pages keep
        // their last list until they are current when a date changes.
        ScrollView scrollView = viewList.get(getPositionByCurrent(viewPager.getCurrentItem()));
        CalendarHourCard calendarHourCard = (CalendarHourCard) scrollView.getChildAt(0);
        calendarHourCard.setEventList(list);
        // Scrolls to the offset the card reports after taking the new list.
        scrollView.scrollTo(0, calendarHourCard.getScrollerY());

    }

    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    /**
     * 向左滑動
     */
    private void gotoLeft() {
        // The date is read from the old dateAdapter at selectPosition before the field is
        // replaced, so this order must stay.
        createGridView();
        int year = dateAdapter.getCurrentDate(selectPosition).year;
        int month = dateAdapter.getCurrentDate(selectPosition).month;
        int day = dateAdapter.getCurrentDate(selectPosition).day;
        // Adds seven days to the selected date; the new adapter is built around that date.
        int[] date = DateUtil.getDay(year, month, day, 7);
        dateAdapter = new CalendarWeekAdapter(mContext, date[0], date[1], date[2]);
        gridView.setAdapter(dateAdapter);
        tvDate.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
        // With the new grid at index 1, showNext slides it in from the right while the old grid
        // slides out to the left; removing index 0 then leaves one grid again.
        viewFlipperWeek.addView(gridView, 1);
        // 动画
        AnimationSet set_right_in = new AnimationSet(true);
        TranslateAnimation translateAnimation_right_in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // Slide and fade share the same 500ms duration, so they run together.
        translateAnimation_right_in.setDuration(500);
        AlphaAnimation alphaAnimation_right_in = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation_right_in.setDuration(500);
        set_right_in.addAnimation(translateAnimation_right_in);
        set_right_in.addAnimation(alphaAnimation_right_in);
        AnimationSet set_right_out = new AnimationSet(true);
        TranslateAnimation translateAnimation_right_out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation_right_out.setDuration(500);
        AlphaAnimation alphaAnimation_right_out = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation_right_out.setDuration(500);
        set_right_out.addAnimation(translateAnimation_right_out);
        set_right_out.addAnimation(alphaAnimation_right_out);
        viewFlipperWeek.setInAnimation(set_right_in);
        viewFlipperWeek.setOutAnimation(set_right_out);
        viewFlipperWeek.showNext();
        viewFlipperWeek.removeViewAt(0);
        // The new adapter receives dataList; data passed earlier only through setWeekData is not
        // carried over.
        dateAdapter.setData(dataList);
        if (onScrollerWeekListener != null) {
            onScrollerWeekListener.onItemClick(new CustomDate(date[0], date[1], date[2]));
        }
        // selectPosition is not changed here, so it keeps the value it had before the call.
        updateHourCard(date[0], date[1], date[2]);
    }

    /**
     * 向右滑動
     */
    private void gotoRight() {
        createGridView();
        int year = dateAdapter.getCurrentDate(selectPosition).year;
        int month = dateAdapter.getCurrentDate(selectPosition).month;
        int day = dateAdapter.getCurrentDate(selectPosition).day;
        // Same flow as gotoLeft, but seven days earlier.
        int[] date = DateUtil.getDay(year, month, day, -7);
        dateAdapter = new CalendarWeekAdapter(mContext, date[0], date[1], date[2]);
        gridView.setAdapter(dateAdapter);
        tvDate.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
        viewFlipperWeek.addView(gridView, 1);
        // 动画
        AnimationSet set_right_in = new AnimationSet(true);
        TranslateAnimation translateAnimation_right_in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation_right_in.setDuration(500);
        AlphaAnimation alphaAnimation_right_in = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation_right_in.setDuration(500);
        set_right_in.addAnimation(translateAnimation_right_in);
        set_right_in.addAnimation(alphaAnimation_right_in);
        AnimationSet set_right_out = new AnimationSet(true);
        TranslateAnimation translateAnimation_right_out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation_right_out.setDuration(500);
        AlphaAnimation alphaAnimation_right_out = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation_right_out.setDuration(500);
        set_right_out.addAnimation(translateAnimation_right_out);
        set_right_out.addAnimation(alphaAnimation_right_out);
        viewFlipperWeek.setInAnimation(set_right_in);
        viewFlipperWeek.setOutAnimation(set_right_out);
        // With two children and the old grid displayed at index 0, showPrevious wraps to index 1,
        // the new grid, which slides in from the left.
        viewFlipperWeek.showPrevious();
        viewFlipperWeek.removeViewAt(0);
        dateAdapter.setData(dataList);
        if (onScrollerWeekListener != null) {
            onScrollerWeekListener.onItemClick(new CustomDate(date[0], date[1], date[2]));
        }
        updateHourCard(date[0], date[1], date[2]);
    }


    /**
     * Serves an endless sequence of positions from the four shared pages.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<ScrollView> views;

        public ViewPagerAdapter(List<ScrollView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A near-endless count lets the pager be swiped in either direction without reaching
            // an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes whichever shared page the position maps to.
            container.removeView(views.get(getPositionByCurrent(position)));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A shared page may still be attached elsewhere, so its old parent's children are
            // cleared before it is added to the container.
            ScrollView v = views.get(getPositionByCurrent(position));
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            container.addView(v);
            return v;
        }
    }

    /**
     * Maps a pager position onto a page index; for example, 1073741825 % 4 = 1.
     */
    private int getPositionByCurrent(int position) {
        return position % viewList.size();
    }

    /**
     * Exposes the detector so a host view can feed it touch events and get week flings.
     */
    public GestureDetector getTouchListener() {
        return gestureDetector;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // Claims the gesture at DOWN only if a drag was already detected; otherwise the children
        // still get the touch.
        return isMove;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = true;
        // Uses a raw 80-pixel horizontal threshold, not scaled by density. A finger moving left
        // advances a week, and a finger moving right goes back a week.
        if (e1.getX() - e2.getX() > 80) {// 向左滑动
            gotoLeft();
            isMove = false;

        } else if (e1.getX() - e2.getX() < -80) {// 向右滑动
            gotoRight();
            isMove = false;
        } else {
            // A short fling is claimed only when the drag already passed touchSlop.
            handled = isMove;
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return isMove;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return isMove;
    }

    /**
     * Called with the selected date after a tap, after a pager day step, and after a week change
     * by fling or pager wrap.
     */
    public interface OnScrollerWeekListener {
        void onItemClick(CustomDate data);
    }
}
