/*
 * Drives the two week controls, ScrollerWeek and ScrollerWeekNew, with synthetic touch events and
 * checks the dates and entries they report through their listeners. Small helpers build entries
 * keyed by a numeric date string, walk the view tree for hour cards and the week grid, and
 * synthesize taps and flings. settle() runs after each data change or gesture so that posted
 * layout and callbacks reach the views before an assertion reads them. Each listener only appends
 * to a list, so it must be installed before the step it observes.
 */
package com.lib.newbie.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.lib.newbie.date.CustomDate;
import com.lib.newbie.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The week calendar control: a week of days over a pager of hour cards; a fling moves to the next
 * week and the card shows that day's entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollerWeekTest {

    private static String key(Calendar c) {
        // Calendar's month is 0-based, hence the +1. Multiplying by 10000 and 100 keeps month and
        // day at two digits each, so a four-digit year always gives an eight-digit key with no
        // string padding.
        return "" + (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH));
    }

    private static MyCalendarData entry(String date, String start, String end, String title) {
        // Only date, start, end and title are set here; every other field of the entry is left as
        // the bean makes it.
        MyCalendarData data = new MyCalendarData();
        data.setDate(date);
        data.setStartTime(start);
        data.setEndTime(end);
        data.setTitle(title);
        return data;
    }

    /**
     * Depth-first walk that adds a view before its descendants. It keeps descending into a
     * matching ViewGroup, so nested matches are found too.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Taps every hour card shown at the given time of day. */
    private static void tapCards(View root, int minutes) {
        List<View> cards = new ArrayList<>();
        collect(root, CalendarHourCard.class, cards);
        // Fails at once if the tree has no hour card, so a missing card can't pass as "no entry
        // tapped".
        assertTrue(cards.size() > 0);
        // Every card gets the same tap; only a card holding an entry at that time should report
        // it.
        for (View card : cards) {
            float x = DisplayUtils.dip2px(70, card.getContext());
            // Maps minutes to pixels as a 10dp top offset plus 60dp per hour. For example, 9:45 is
            // 585 minutes, giving 10 + 585 * 60 / 60 = 595dp below the card's top. x is a fixed
            // 70dp from the left edge.
            float y = DisplayUtils.dip2px(10, card.getContext()) + minutes * DisplayUtils.dip2px(60, card.getContext()) / 60f;
            long t = SystemClock.uptimeMillis();
            // A down followed by an up 50 ms later at the same point, with no move, is a tap. It
            // goes through dispatchTouchEvent so the card's children see it as they would on a
            // device.
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** The adapter of the week row (the grid in the flipper). */
    private static CalendarWeekAdapter weekShown(View week) {
        List<View> grids = new ArrayList<>();
        collect(week, GridView.class, grids);
        // Exactly one grid is expected in the week. The cast holds only if that grid's adapter is
        // a CalendarWeekAdapter.
        assertEquals(1, grids.size());
        return (CalendarWeekAdapter) ((GridView) grids.get(0)).getAdapter();
    }

    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly on the given view, skipping child dispatch, so the week's
        // own gesture handling sees the whole down, move and up sequence. A call from 300 to 50 is
        // a 250 px leftward swipe in 20 ms; one from 100 to 160 is a 60 px rightward drag.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** Taps the day cell at the given position of the week row. */
    private static void tapDay(View week, int position) {
        List<View> grids = new ArrayList<>();
        collect(week, GridView.class, grids);
        // Robolectric's ViewAnimator shadow leaves the flipper's only grid hidden; a device shows it
        ((ViewFlipper) grids.get(0).getParent()).setDisplayedChild(0);
        // Lets the grid lay out its cells after being shown, so the chosen cell has bounds before
        // its centre is taken.
        settle();
        View cell = ((GridView) grids.get(0)).getChildAt(position);
        // The centre is taken in the grid's coordinates because the events are dispatched to the
        // grid, not to the cell.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grids.get(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grids.get(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the grid reports the click once the pressed state ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** The titles of the hour-card entries the week reports as tapped, in order. */
    private static List<String> cardTitles(ScrollerWeek week) {
        // The returned list is filled later, as cards report taps, so the caller reads it after
        // each tap. Touch changes are ignored.
        final List<String> clicked = new ArrayList<>();
        week.setOnHourCardListener(new CalendarHourCard.OnHourCardListener() {
            @Override
            public void onItemClickEvent(MyCalendarData data) {
                clicked.add(data.getTitle());
            }

            @Override
            public void onTouchChange(float dx, float dy) {
            }
        });
        return clicked;
    }

    /** Runs what the main thread has due, with the next frames (layout passes). */
    private static void settle() {
        // Advances the paused main looper's clock by 100 ms, running every task and frame that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void showsTheWeekAndItsHourCardsAndFlingsToTheNextWeek() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollerWeek week = new ScrollerWeek(activity, null);
        // Attaching the week as content makes it lay out, which the hour cards and grid need
        // before any taps.
        activity.setContentView(week);
        List<String> clicked = cardTitles(week);
        final List<CustomDate> days = new ArrayList<>();
        week.setOnScrollerWeekListener(new ScrollerWeek.OnScrollerWeekListener() {
            @Override
            public void onItemClick(CustomDate date) {
                days.add(date);
            }
        });

        Calendar today = Calendar.getInstance();
        Calendar nextWeek = (Calendar) today.clone();
        // Adding seven days keeps the weekday, so the fling below can check that the same weekday
        // stays selected.
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        ArrayList<MyCalendarData> entries = new ArrayList<>();
        // One entry today at 09:00 to 10:30 and one next week at 14:00 to 15:00, so a tap at a
        // given time tells which day's card is shown.
        entries.add(entry(key(today), "09:00", "10:30", "数学"));
        entries.add(entry(key(nextWeek), "14:00", "15:00", "英语"));
        week.setData(entries);
        settle();

        // a week of seven days (Sunday first), today selected and named in the label
        CalendarWeekAdapter days7 = weekShown(week);
        assertEquals(7, days7.getCount());
        int position = days7.getSelectPosition();
        // DAY_OF_WEEK minus SUNDAY gives 0 for Sunday up to 6 for Saturday; for example, a
        // Wednesday (4) must be at position 3.
        assertEquals(today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, position);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), days7.getCurrentDate(position).day);
        Calendar first = Calendar.getInstance();
        // clear() drops the time fields, and CustomDate's month is 1-based, hence the -1 when
        // building the first cell's date.
        first.clear();
        first.set(days7.getCurrentDate(0).year, days7.getCurrentDate(0).month - 1, days7.getCurrentDate(0).day);
        assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
        // The label is year, 年, month, 月, day and 日, without zero padding.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                week.getDate());

        // today's hour card holds today's entry at its time
        tapCards(week, 9 * 60 + 45);
        assertEquals(1, clicked.size());
        assertEquals("数学", clicked.get(0));
        // 14:30 matches nothing today, so the count must stay at 1.
        tapCards(week, 14 * 60 + 30);
        assertEquals(1, clicked.size());

        // a fling to the left shows the next week, same weekday
        fling(week, 300, 50);
        settle();
        String nextLabel = nextWeek.get(Calendar.YEAR) + "年" + (nextWeek.get(Calendar.MONTH) + 1) + "月"
                + nextWeek.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(nextLabel, week.getDate());
        CalendarWeekAdapter next7 = weekShown(week);
        assertEquals(nextWeek.get(Calendar.DAY_OF_MONTH), next7.getCurrentDate(next7.getSelectPosition()).day);
        // The week listener's last report after the fling must name next week's day.
        CustomDate reported = days.get(days.size() - 1);
        assertEquals(nextWeek.get(Calendar.DAY_OF_MONTH), reported.day);
        // The same 14:30 tap now hits next week's 14:00 to 15:00 entry, making it the second
        // report.
        tapCards(week, 14 * 60 + 30);
        assertEquals(2, clicked.size());
        assertEquals("英语", clicked.get(1));
    }

    @Test
    public void aSetDateKeepsItsDayAndADayTappedAfterAShortDragIsReportedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ScrollerWeek week = new ScrollerWeek(activity, null);
        activity.setContentView(week);
        List<String> clicked = cardTitles(week);
        Calendar day = Calendar.getInstance();
        // Three days ahead, which may fall in the current or the following week.
        day.add(Calendar.DAY_OF_MONTH, 3);
        final ArrayList<MyCalendarData> entries = new ArrayList<>();
        entries.add(entry(key(day), "09:00", "10:30", "数学"));
        // setDate takes a 1-based month. It is called before setData, so the cards are built for
        // the set day rather than today.
        week.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        week.setData(entries);
        settle();
        // the card shows the set day's entry
        tapCards(week, 9 * 60 + 45);
        assertEquals(Arrays.asList("数学"), clicked);

        // a listener that reloads the day's entries on each day it is told of
        final List<CustomDate> days = new ArrayList<>();
        week.setOnScrollerWeekListener(new ScrollerWeek.OnScrollerWeekListener() {
            @Override
            public void onItemClick(CustomDate date) {
                days.add(date);
                // Reloads the hour data from inside the report, checking that doing so does not
                // raise a second report.
                week.setHourData(entries);
            }
        });
        // a short drag over the weekday names, then a tap on the next cell
        fling(week, 100, 160);
        // The neighbouring cell wraps around: from Saturday (6) it goes to Sunday (0).
        int next = (weekShown(week).getSelectPosition() + 1) % 7;
        tapDay(week, next);
        // The short drag must not be taken as a week change, so only the tapped day is reported.
        assertEquals(1, days.size());
        assertEquals(weekShown(week).getCurrentDate(next).day, days.get(0).day);
    }

    @Test
    public void theNewWeekReportsTheSetDateAndADayTappedAfterAShortDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollerWeekNew week = new ScrollerWeekNew(activity, null);
        activity.setContentView(week);
        final List<CustomDate> reported = new ArrayList<>();
        week.setOnClickEventListener(new ScrollerWeekNew.OnClickEventListener() {
            @Override
            public void onClick(CustomDate date, MyCalendarData data, int eventCount) {
                reported.add(date);
            }
        });
        week.setOnScrollerWeekListener(new ScrollerWeekNew.OnScrollerWeekListener() {
            @Override
            public void onItemClick(CustomDate date) {
                reported.add(date);
            }
        });
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        MyCalendarData event = entry(key(day), "09:00", "10:30", "活动");
        // The event and item types given here are the values this control reacts to for its
        // banner.
        event.setEventType(1);
        event.setType(2);
        week.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        week.setHourData(new ArrayList<>(Arrays.asList(event)));
        settle();
        // the event banner (under the date label) reports the set day
        week.getChildAt(4).performClick();
        assertEquals(day.get(Calendar.DAY_OF_MONTH), reported.get(0).day);

        // a short drag over the weekday names, then a tap on the next cell
        fling(week, 100, 160);
        int next = (weekShown(week).getSelectPosition() + 1) % 7;
        tapDay(week, next);
        // One report from the banner and one from the tapped day.
        assertEquals(2, reported.size());
        assertEquals(weekShown(week).getCurrentDate(next).day, reported.get(1).day);
    }
}
