/*
 * Builds a vertical week calendar: a row of seven day names, a flipper holding a seven-column grid
 * of one week's dates, a label with the selected date, a banner summarising certain events, and a
 * pager of hour cards. Swiping the pager moves the selection one day through selectPosition.
 * Stepping past either end of the week, or flinging across the grid, rebuilds the grid for the
 * week before or after. Grid taps, page changes and week switches all rewrite the date label and
 * report a date to OnScrollerWeekListener. setWeekData keeps the list that each rebuilt adapter
 * receives again, while setHourData fills the banner and the hour card on the current page.
 */
package com.lib.newbie.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lib.newbie.course.CalendarHourCard.OnHourCardListener;
import com.lib.newbie.date.CustomDate;
import com.lib.newbie.date.DateUtil;
import com.lib.newbie.utils.DisplayUtils;
import com.talmedor.app.newbielib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class ScrollerWeekNew extends LinearLayout implements
		GestureDetector.OnGestureListener, OnPageChangeListener {
	/**
	 * Holds the current week grid; during a week switch it briefly holds the old grid at index 0
	 * and the new one at index 1.
	 */
	private ViewFlipper viewFlipperWeek;
	private TextView tvDate, tvEvent;
	private GridView gridView;
	/**
	 * Replaced by a new adapter on each week switch; selectPosition is read against whichever
	 * adapter this field holds at that moment.
	 */
	private CalendarWeekAdapter dateAdapter;
	private ViewPager viewPager;
	private Context mContext;

	/**
	 * 滑动类型，向右滑还是向左划 0 默认, 1 向左滑, 2 向右滑
	 */
	private int scrollType = 0;
	/**
	 * 当前选中的日期在周视图中的位置
	 */
	private int selectPosition;

	/**
	 * Number of events counted by initScrollView, passed unchanged to OnClickEventListener when
	 * the banner is tapped.
	 */
	private int eventCount;

	private GestureDetector gestureDetector;
	private float mDownX;// 点击点声明全局变量

	/**
	 * Pixel offset from the previous onPageScrolled call, compared with the next one to tell the
	 * swipe direction.
	 */
	private int lastX;

	/**
	 * Set once a move in onTouchEvent reaches touchSlop, reset on each down and after a fling, and
	 * returned by the boolean gesture callbacks when they do not act.
	 */
	private boolean isMove;

	private LinearLayout layoutWeek, layoutEvent;
	/**
	 * Four pooled hour pages; every pager position maps onto one of them modulo the list size.
	 */
	private ArrayList<ScrollView> viewList;
	private ViewPagerAdapter adapterPager;
	private OnScrollerWeekListener onScrollerWeekListener;

	private OnHourCardListener onHourCardListener;
	private OnClickEventListener onClickEventListener;
	/**
	 * First matching event in sorted order from the latest setHourData call, or null when none
	 * matched.
	 */
	private MyCalendarData currentData;

	/**
	 * Week data from setWeekData, reapplied to each adapter that gotoLeft or gotoRight creates;
	 * null until setWeekData is called.
	 */
	private ArrayList<MyCalendarData> dataList;
	private int touchSlop;

	public void setOnScrollerWeekListener(
			OnScrollerWeekListener onScrollerWeekListener) {
		this.onScrollerWeekListener = onScrollerWeekListener;
	}

	/**
	 * Creates the detector and the slop before createView, then builds every child view, so the
	 * layout is complete before any setter can run.
	 */
	public ScrollerWeekNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#f9f9fa"));

		gestureDetector = new GestureDetector(mContext, this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		createView();
	}

	public void setOnHourCardListener(OnHourCardListener onHourCardListener) {
		this.onHourCardListener = onHourCardListener;
	}

	public void setOnClickEventListener(
			OnClickEventListener onClickEventListener) {
		this.onClickEventListener = onClickEventListener;
	}

	/**
	 * Marks the gesture as a move once the horizontal distance from the down point reaches
	 * touchSlop, e.g. down at x=100 with a slop of 16 becomes a move at x=116 or x=84. Every event
	 * is passed to the detector, and returning true keeps this view receiving the rest of the
	 * gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			isMove = false;
			mDownX = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			float disX = ev.getX() - mDownX;
			if (Math.abs(disX) >= touchSlop) {
				// 滑动距离大于最小滑动距离
				isMove = true;
			}
			break;

		default:
			break;
		}

		gestureDetector.onTouchEvent(ev);
		return true;
	}

	/**
	 * Adds children in display order: day-name row, week flipper, date label, divider, event
	 * banner, divider, hour pager. The first adapter is built for today and selectPosition is read
	 * back from it, so the initial selection is the adapter's own choice for today.
	 */
	private void createView() {
		layoutWeek = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(
						25, mContext));
		layoutWeek.setLayoutParams(params);
		layoutWeek.setOrientation(HORIZONTAL);
		layoutWeek.setGravity(Gravity.BOTTOM);
		addView(layoutWeek);

		TextView tvWeek;
		// DateUtil.WEEKS_NAME must hold at least seven names; each label has weight 1, so the
		// seven share the row equally.
		for (int i = 0; i < 7; i++) {
			tvWeek = new TextView(mContext);
			tvWeek.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			tvWeek.setGravity(Gravity.CENTER);
			tvWeek.setText(DateUtil.WEEKS_NAME[i]);
			tvWeek.setTextColor(Color.parseColor("#ffffff"));
			layoutWeek.addView(tvWeek);
		}

		viewFlipperWeek = new ViewFlipper(mContext);
		viewFlipperWeek.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(viewFlipperWeek);

		tvDate = new TextView(mContext);
		LinearLayout.LayoutParams tvDateParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvDateParams.setMargins(0, 0, 0, 10);

		tvDate.setLayoutParams(tvDateParams);
		tvDate.setGravity(Gravity.CENTER);
		tvDate.setTextColor(Color.parseColor("#888e95"));
		addView(tvDate);

		int currentYear = DateUtil.getYear();
		int currentMonth = DateUtil.getMonth();
		int currentDay = DateUtil.getCurrentMonthDay();

		tvDate.setText(currentYear + "年" + currentMonth + "月" + currentDay + "日");

		dateAdapter = new CalendarWeekAdapter(mContext, currentYear,
				currentMonth, currentDay);
		createGridView();
		gridView.setAdapter(dateAdapter);
		selectPosition = dateAdapter.getSelectPosition();
		viewFlipperWeek.addView(gridView, 0);

		View lineMark = new View(mContext);
		ViewGroup.LayoutParams lineMarkParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lineMark.setBackgroundColor(Color.parseColor("#EFEFEF"));
		lineMark.setLayoutParams(lineMarkParams);
		addView(lineMark);

		layoutEvent = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutEventParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutEvent.setLayoutParams(layoutEventParams);
		layoutEvent.setOrientation(HORIZONTAL);
		layoutEvent.setGravity(Gravity.CENTER_VERTICAL);
		layoutEvent.setPadding(20, 30, 10, 30);
		layoutEvent.setBackgroundColor(Color.parseColor("#fadede"));
		addView(layoutEvent);

		tvEvent = new TextView(mContext);
		LinearLayout.LayoutParams tvEventParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		tvEvent.setPadding(20, 0, 0, 0);
		tvEvent.setLayoutParams(tvEventParams);
		tvEvent.setTextColor(Color.parseColor("#333333"));
		tvEvent.setSingleLine(true);
		tvEvent.setEllipsize(TextUtils.TruncateAt.END);

		layoutEvent.addView(tvEvent);

		ImageView ivEventArrow = new ImageView(mContext);
		ivEventArrow.setImageResource(R.drawable.jiantou_red);
		ivEventArrow.setPadding(0, 0, 20, 0);
		layoutEvent.addView(ivEventArrow);

		layoutEvent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the selected cell's date in the current week, with the banner data from
				// the latest setHourData call.
				if (onClickEventListener != null) {
					int year = dateAdapter.getCurrentDate(selectPosition).year;
					int month = dateAdapter.getCurrentDate(selectPosition).month;
					int day = dateAdapter.getCurrentDate(selectPosition).day;

					onClickEventListener.onClick(
							new CustomDate(year, month, day), currentData,
							eventCount);
				}

			}
		});
		// Hidden until initScrollView finds at least one matching event.
		layoutEvent.setVisibility(GONE);

		View lineEventMark = new View(mContext);
		lineEventMark.setBackgroundColor(Color.parseColor("#EFEFEF"));
		lineEventMark.setLayoutParams(lineMarkParams);
		addView(lineEventMark);

		viewList = new ArrayList<ScrollView>();
		// The pager by default keeps the current page and one neighbour on each side attached, and
		// these four views are reused for all positions.
		viewList.add(getCalendarHourCard());
		viewList.add(getCalendarHourCard());
		viewList.add(getCalendarHourCard());
		viewList.add(getCalendarHourCard());

		adapterPager = new ViewPagerAdapter(viewList);
		viewPager = new ViewPager(mContext);
		viewPager.setAdapter(adapterPager);
		viewPager.setOnPageChangeListener(this);
		// Starts in the middle of the Integer.MAX_VALUE page count so swiping works both ways:
		// MAX_VALUE / 2 + 1 is 1073741824, which modulo 4 is 0, so the first page shows viewList
		// index 0.
		viewPager.setCurrentItem((adapterPager.getCount() / 2 + 1));
		addView(viewPager);

	}

	/**
	 * Wraps a new hour card in a vertical scroll view. Item clicks are forwarded to whatever
	 * onHourCardListener is set at click time, so a listener set after construction still receives
	 * them; touch changes are ignored.
	 */
	private ScrollView getCalendarHourCard() {
		CalendarHourCard hourCard = new CalendarHourCard(mContext);
		hourCard.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		hourCard.setOnHourCardListener(new OnHourCardListener() {

			@Override
			public void onTouchChange(float disX, float disY) {

			}

			@Override
			public void onItemClickEvent(MyCalendarData eventData) {
				if (onHourCardListener != null) {
					onHourCardListener.onItemClickEvent(eventData);
				}
			}
		});

		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(hourCard);
		return scrollView;
	}

	/**
	 * 设置日历的时间
	 */
	public void setDate(int year, int month, int day) {
		// Updates the grid, the selection and the label.
		dateAdapter.setDate(year, month, day);
		selectPosition = dateAdapter.getSelectPosition();
		dateAdapter.notifyDataSetChanged();
		tvDate.setText(year + "年" + month + "月" + day + "日");
	}

	public String getDate() {
		return tvDate.getText().toString();
	}

	public void setHourData(ArrayList<MyCalendarData> dataList) {
		initScrollView(dataList);
	}

	/**
	 * Stored as well as applied, because each week switch creates a new adapter that starts
	 * without it.
	 */
	public void setWeekData(ArrayList<MyCalendarData> dataList) {
		this.dataList = dataList;
		dateAdapter.setData(dataList);
	}

	/**
	 * Creates a fresh grid and assigns it to gridView without attaching it; callers set its
	 * adapter and add it to the flipper.
	 */
	private void createGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView = new GridView(mContext);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// 事件分发
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Resetting isMove on each down makes onDown return false, so the grid still
				// handles the press and item clicks keep working; only a fling the detector
				// accepts consumes the event and suppresses the click.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isMove = false;
				}
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the selection to the tapped cell within the current week and reports that
				// date; the week shown does not change.
				selectPosition = position;
				dateAdapter.setSelection(selectPosition);
				dateAdapter.notifyDataSetChanged();

				int year = dateAdapter.getCurrentDate(selectPosition).year;
				int month = dateAdapter.getCurrentDate(selectPosition).month;
				int day = dateAdapter.getCurrentDate(selectPosition).day;

				tvDate.setText(year + "年" + month + "月" + day + "日");

				if (onScrollerWeekListener != null) {
					onScrollerWeekListener.onItemClick(new CustomDate(year,
							month, day));
				}

			}
		});
		gridView.setLayoutParams(params);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Derives the swipe direction from the pixel offset (third argument) between calls: a falling
	 * offset, e.g. 300 then 250, sets 2, a rising one sets 1, and an unchanged one sets 0.
	 * onPageSelected acts on the value left by the last call before it.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (lastX > arg2) {
			// 向右滑
			scrollType = 2;
		} else if (lastX < arg2) {
			// 向左滑
			scrollType = 1;
		} else if (lastX == 0 || lastX == arg2) {
			scrollType = 0;
		}
		lastX = arg2;
	}

	/**
	 * Moves the selection one day per page in the direction onPageScrolled recorded; the page
	 * index itself is not used. At the first or last cell it switches weeks instead, and with
	 * scrollType 0 nothing changes.
	 */
	@Override
	public void onPageSelected(int position) {

		if (scrollType == 2) {
			if (selectPosition == 0) {

				// Set the selection to the last cell before gotoRight, because gotoRight reads the
				// date at selectPosition from the old adapter. Index 6 is six days after index 0,
				// so its date minus 7 is the day before the old first cell.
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
					onScrollerWeekListener.onItemClick(new CustomDate(year,
							month, day));
				}

			}

		} else if (scrollType == 1) {
			// Set the selection to index 0 before gotoLeft, which reads the date at selectPosition
			// from the old adapter: index 0 plus 7 days is the day after the old last cell.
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
					onScrollerWeekListener.onItemClick(new CustomDate(year,
							month, day));
				}
			}

		}

	}

	/**
	 * Sorts the list in place by MyCalendarData's natural order, so the caller's list is
	 * reordered, and a null list fails here. Events with event type 1 and type 2 are counted, and
	 * the first in sorted order becomes currentData. The banner shows its title when exactly one
	 * matches, the count followed by 条活动 when several do, and stays hidden when none do.
	 */
	private void initScrollView(ArrayList<MyCalendarData> eventList) {

		layoutEvent.setVisibility(View.GONE);
		eventCount = 0;
		currentData = null;
		Collections.sort(eventList);
		for (MyCalendarData calendarData : eventList) {
			if (calendarData.getEventType() == 1
					&& calendarData.getType() == 2) {

				eventCount++;

				if (currentData == null) {
					currentData = calendarData;
				}

			}
		}

		if (eventCount > 0 && currentData != null) {
			layoutEvent.setVisibility(View.VISIBLE);

			if (eventCount == 1) {
				tvEvent.setText(currentData.getTitle());
			} else {
				tvEvent.setText(eventCount + "条活动");
			}

		}

		// Only the card on the current pager page receives the list; the other pooled cards keep
		// what they last received. The scroll view then jumps to the offset the card reports.
		ScrollView scrollView = viewList
				.get(getPositionByCurrent(viewPager.getCurrentItem()));
		CalendarHourCard hourCard = (CalendarHourCard) scrollView
				.getChildAt(0);
		hourCard.setEventList(eventList);
		scrollView.scrollTo(0, hourCard.getScrollerY());

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 向左滑动，切换到下一周
	 */
	private void gotoLeft() {
		// gridView now holds the new grid, but dateAdapter still holds the old week, so the date
		// below must be read before dateAdapter is reassigned.
		createGridView();

		int year = dateAdapter.getCurrentDate(selectPosition).year;
		int month = dateAdapter.getCurrentDate(selectPosition).month;
		int day = dateAdapter.getCurrentDate(selectPosition).day;
		// Adds 7 days to the date at selectPosition; from onPageSelected that is cell 0, and from
		// a fling it is the current selection.
		int[] times = DateUtil.getDay(year, month, day, 7);

		dateAdapter = new CalendarWeekAdapter(mContext, times[0], times[1],
				times[2]);

		gridView.setAdapter(dateAdapter);
		tvDate.setText(times[0] + "年" + times[1] + "月" + times[2] + "日");

		// With the old grid at index 0 and the new one at 1, showNext animates to the new grid and
		// removeViewAt(0) then drops the old one, leaving a single grid for the next switch.
		viewFlipperWeek.addView(gridView, 1);

		// The incoming grid slides in from the right while fading from 0.1 to full over 500 ms;
		// the outgoing grid slides out left and fades out.
		AnimationSet animationSetLeftIn = new AnimationSet(true);
		TranslateAnimation translateAnimationLeftIn = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimationLeftIn.setDuration(500);
		AlphaAnimation alphaAnimationLeftIn = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimationLeftIn.setDuration(500);

		animationSetLeftIn.addAnimation(translateAnimationLeftIn);
		animationSetLeftIn.addAnimation(alphaAnimationLeftIn);

		AnimationSet animationSetLeftOut = new AnimationSet(true);
		TranslateAnimation translateAnimationLeftOut = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimationLeftOut.setDuration(500);

		AlphaAnimation alphaAnimationLeftOut = new AlphaAnimation(1.0f, 0.1f);
		alphaAnimationLeftOut.setDuration(500);
		animationSetLeftOut.addAnimation(translateAnimationLeftOut);
		animationSetLeftOut.addAnimation(alphaAnimationLeftOut);

		viewFlipperWeek.setInAnimation(animationSetLeftIn);
		viewFlipperWeek.setOutAnimation(animationSetLeftOut);
		viewFlipperWeek.showNext();
		viewFlipperWeek.removeViewAt(0);

		// The new adapter starts without the week data, so the last list from setWeekData is
		// applied again.
		dateAdapter.setData(dataList);
		// Reports the shifted date of the new week, the same date now shown in the label.
		if (onScrollerWeekListener != null) {
			onScrollerWeekListener.onItemClick(new CustomDate(times[0],
					times[1], times[2]));
		}

	}

	/**
	 * 向右滑动，切换到上一周
	 */
	private void gotoRight() {
		createGridView();

		int year = dateAdapter.getCurrentDate(selectPosition).year;
		int month = dateAdapter.getCurrentDate(selectPosition).month;
		int day = dateAdapter.getCurrentDate(selectPosition).day;
		// Subtracts 7 days from the date at selectPosition in the old adapter, mirroring gotoLeft.
		int[] times = DateUtil.getDay(year, month, day, -7);

		dateAdapter = new CalendarWeekAdapter(mContext, times[0], times[1],
				times[2]);
		gridView.setAdapter(dateAdapter);
		tvDate.setText(times[0] + "年" + times[1] + "月" + times[2] + "日");

		viewFlipperWeek.addView(gridView, 1);

		AnimationSet animationSetRightIn = new AnimationSet(true);
		TranslateAnimation translateAnimationRightIn = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimationRightIn.setDuration(500);
		AlphaAnimation alphaAnimationRightIn = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimationRightIn.setDuration(500);

		animationSetRightIn.addAnimation(translateAnimationRightIn);
		animationSetRightIn.addAnimation(alphaAnimationRightIn);

		AnimationSet animationSetRightOut = new AnimationSet(true);
		TranslateAnimation translateAnimationRightOut = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimationRightOut.setDuration(500);

		AlphaAnimation alphaAnimationRightOut = new AlphaAnimation(1.0f, 0.1f);
		alphaAnimationRightOut.setDuration(500);

		animationSetRightOut.addAnimation(translateAnimationRightOut);
		animationSetRightOut.addAnimation(alphaAnimationRightOut);

		viewFlipperWeek.setInAnimation(animationSetRightIn);
		viewFlipperWeek.setOutAnimation(animationSetRightOut);
		// With two children and index 0 shown, showPrevious wraps round to index 1, so it also
		// lands on the new grid, which slides in from the left.
		viewFlipperWeek.showPrevious();
		viewFlipperWeek.removeViewAt(0);

		dateAdapter.setData(dataList);

		if (onScrollerWeekListener != null) {
			onScrollerWeekListener.onItemClick(new CustomDate(times[0],
					times[1], times[2]));
		}
	}

	/**
	 * 由于viewPager的页数设成了 Integer.MAX_VALUE, 所以根据页码取模，得到实际的item
	 * 
	 * @param position
	 *            viewPager的页码
	 * @return 实际的item位置
	 */
	private int getPositionByCurrent(int position) {

		// Maps a virtual pager position to a pooled view, e.g. 1073741826 % 4 = 2.
		return position % viewList.size();

	}

	/**
	 * Lets other views feed touches into the same detector, so their flings also switch weeks and
	 * share isMove.
	 */
	public GestureDetector getTouchListener() {
		return gestureDetector;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return isMove;
	}

	/**
	 * Compares only the horizontal distance between the down and final events, in pixels: down at
	 * x=300 and up at x=200 gives 100 > 80, so the next week. A difference from -80 to 80 switches
	 * nothing and returns isMove; velocity and vertical distance are ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getX() - e2.getX() > 80) {
			gotoLeft();
			isMove = false;
			return true;
		} else if (e1.getX() - e2.getX() < -80) {
			gotoRight();
			isMove = false;
			return true;
		} 
		return isMove;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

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
	 * Presents the four pooled views as an effectively endless pager by reporting
	 * Integer.MAX_VALUE pages and mapping each position modulo the pool size; each page's key
	 * object is the view itself.
	 */
	@SuppressWarnings("unused")
	private class ViewPagerAdapter extends PagerAdapter {

		private List<ScrollView> views;

		public ViewPagerAdapter(List<ScrollView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(getPositionByCurrent(position)));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every position with the same remainder shares this view, so it may still be
			// attached; its parent is cleared first because a view can belong to only one parent.
			ScrollView scrollView = views.get(getPositionByCurrent(position));
			ViewGroup parent = (ViewGroup) scrollView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			container.addView(scrollView);
			return scrollView;
		}

	}

	/**
	 * Receives the date chosen by a grid tap, a page swipe or a week switch.
	 */
	public interface OnScrollerWeekListener {
		public void onItemClick(CustomDate date);
	}

	/**
	 * Receives the selected date, the first matching event and the match count when the event
	 * banner is tapped.
	 */
	public interface OnClickEventListener {
		public void onClick(CustomDate date, MyCalendarData data, int eventCount);
	}
}
