/*
 * Draws a fixed-height column of hour rows, lays the day's MyCalendarData entries out as
 * rectangles, and turns touches into taps or drag offsets for an OnHourCardListener. setEventList
 * copies and sorts the entries and marks the layout stale. onDraw and findEvent rebuild blocks and
 * blockData through layoutBlocks only when the width differs from the width last laid out; these
 * are parallel lists, where the same index means the same entry. Every vertical position comes
 * from yOf, so the grid, the blocks and getScrollerY agree.
 */
package com.lib.newbie.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lib.newbie.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One day as a column of 24 hour rows (labels "00:00" to "23:00" on the left) with the day's
 * entries drawn as blocks from their start to their end time. Entries whose times overlap are
 * grouped (SortEvent) and share the width side by side. A tap on a block reports its entry; a
 * drag reports how far the finger moved. Meant to sit alone in a ScrollView.
 */
public class CalendarHourCard extends View {

    public interface OnHourCardListener {
        void onItemClickEvent(MyCalendarData data);

        void onTouchChange(float dx, float dy);
    }

    private static final int HOURS = 24;

    private final int hourHeight;
    private final int labelWidth;
    private final int topPadding;
    private final int touchSlop;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private OnHourCardListener onHourCardListener;
    private final ArrayList<MyCalendarData> eventList = new ArrayList<>();
    private final List<RectF> blocks = new ArrayList<>();
    private final List<MyCalendarData> blockData = new ArrayList<>();
    /**
     * Width the blocks were last laid out for; -1 means stale, so the next draw or tap rebuilds
     * them, since a real width is never negative.
     */
    private int blocksWidth = -1;
    private float downX, downY;

    public CalendarHourCard(Context context) {
        super(context);
        hourHeight = DisplayUtils.dip2px(60, context);
        labelWidth = DisplayUtils.dip2px(50, context);
        topPadding = DisplayUtils.dip2px(10, context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.parseColor("#EFEFEF"));
        linePaint.setStrokeWidth(1);
        labelPaint.setColor(Color.parseColor("#888e95"));
        labelPaint.setTextSize(DisplayUtils.dip2px(11, context));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(DisplayUtils.dip2px(12, context));
    }

    public void setOnHourCardListener(OnHourCardListener onHourCardListener) {
        this.onHourCardListener = onHourCardListener;
    }

    /** Shows these entries (a copy, in time order); null or empty shows an empty day. */
    public void setEventList(ArrayList<MyCalendarData> list) {
        eventList.clear();
        if (list != null) {
            eventList.addAll(list);
        }
        // Sorting by date, then start, then end puts each entry after every entry that starts
        // earlier, which the grouping in layoutBlocks relies on.
        Collections.sort(eventList);
        blocksWidth = -1;
        invalidate();
    }

    /** Scroll offset that brings the first entry (or 08:00 on an empty day) near the top. */
    public int getScrollerY() {
        int minutes = eventList.isEmpty() ? 8 * 60 : eventList.get(0).getStartMinutes();
        // Leaves half an hour row of margin above the entry, clamped at 0. For example, with
        // hourHeight 120 px and topPadding 20 px, a 09:30 start gives yOf(570) = 1160 and an
        // offset of 1100.
        return Math.max(0, yOf(minutes) - hourHeight / 2);
    }

    private int yOf(int minutes) {
        // Multiplies before dividing, so times between whole hours keep their place: 90 minutes at
        // hourHeight 120 gives 20 + 180 = 200.
        return topPadding + minutes * hourHeight / 60;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: the view always asks for 24 rows plus top and bottom
        // padding, which a scrolling parent can give.
        setMeasuredDimension(width, topPadding * 2 + HOURS * hourHeight);
    }

    /** Groups overlapping entries and gives each a column inside its group. */
    private void layoutBlocks(int width) {
        blocks.clear();
        blockData.clear();
        List<SortEvent> groups = new ArrayList<>();
        SortEvent group = null;
        int groupEnd = -1;
        for (int i = 0; i < eventList.size(); i++) {
            MyCalendarData data = eventList.get(i);
            // A new group starts when an entry begins at or after the latest end seen so far in
            // the current group. For example, 09:00-10:00, 09:30-11:00 and 10:30-11:30 form one
            // group, because the group's end grows to 11:00 before the third entry starts.
            if (group == null || data.getStartMinutes() >= groupEnd) {
                group = new SortEvent();
                group.setStartIndex(i);
                groups.add(group);
                groupEnd = data.getEndMinutes();
            } else {
                groupEnd = Math.max(groupEnd, data.getEndMinutes());
            }
            group.addEventList(data);
        }
        float left = labelWidth;
        // The space right of the labels, less a 4 dp right margin, clamped at 0 on very narrow
        // widths.
        float usable = Math.max(0, width - labelWidth - DisplayUtils.dip2px(4, getContext()));
        for (SortEvent sortEvent : groups) {
            List<MyCalendarData> members = sortEvent.getEventList();
            List<Integer> columnEnds = new ArrayList<>();
            int[] columns = new int[members.size()];
            for (int i = 0; i < members.size(); i++) {
                int column = 0;
                // Columns are filled greedily: each entry takes the first column whose last entry
                // ended by its start, or else opens a new column. In the example above, the 10:30
                // entry reuses column 0 (which ended at 10:00), so the group has 2 columns.
                while (column < columnEnds.size() && columnEnds.get(column) > members.get(i).getStartMinutes()) {
                    column++;
                }
                if (column == columnEnds.size()) {
                    columnEnds.add(members.get(i).getEndMinutes());
                } else {
                    columnEnds.set(column, members.get(i).getEndMinutes());
                }
                columns[i] = column;
            }
            // Every entry of a group gets the same width, split by that group's column count, so
            // groups with fewer columns get wider blocks.
            float columnWidth = usable / columnEnds.size();
            for (int i = 0; i < members.size(); i++) {
                MyCalendarData data = members.get(i);
                float l = left + columns[i] * columnWidth;
                blocks.add(new RectF(l + 1, yOf(data.getStartMinutes()) + 1, l + columnWidth - 1,
                        yOf(Math.max(data.getEndMinutes(), data.getStartMinutes() + 15)) - 1));
                blockData.add(data);
            }
        }
        blocksWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        for (int hour = 0; hour < HOURS; hour++) {
            float y = yOf(hour * 60);
            canvas.drawLine(labelWidth, y, width, y, linePaint);
            canvas.drawText(String.format("%02d:00", hour), DisplayUtils.dip2px(6, getContext()),
                    y + labelPaint.getTextSize() / 3, labelPaint);
        }
        // Layout waits for drawing because the width is only known then; comparing with
        // blocksWidth also redoes it after a resize.
        if (blocksWidth != width) {
            layoutBlocks(width);
        }
        for (int i = 0; i < blocks.size(); i++) {
            RectF rect = blocks.get(i);
            MyCalendarData data = blockData.get(i);
            // Type 2 entries are drawn in orange and all others in blue.
            blockPaint.setColor(data.getType() == 2 ? Color.parseColor("#f5a623") : Color.parseColor("#4a90e2"));
            canvas.drawRoundRect(rect, 6, 6, blockPaint);
            if (!TextUtils.isEmpty(data.getTitle())) {
                CharSequence title = TextUtils.ellipsize(data.getTitle(), titlePaint, rect.width() - 8, TextUtils.TruncateAt.END);
                canvas.drawText(title, 0, title.length(), rect.left + 4, rect.top + titlePaint.getTextSize() + 2, titlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onHourCardListener != null) {
                    // The offsets are totals from the down point, not steps since the last move.
                    onHourCardListener.onTouchChange(event.getX() - downX, event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap only when the finger stayed within the system touch
                // slop on both axes.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    MyCalendarData data = findEvent(event.getX(), event.getY());
                    if (data != null && onHourCardListener != null) {
                        onHourCardListener.onItemClickEvent(data);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private MyCalendarData findEvent(float x, float y) {
        // A tap can arrive before the first draw or after a resize, so the layout is refreshed
        // here too. Where blocks overlap, the first in list order wins.
        if (blocksWidth != getWidth()) {
            layoutBlocks(getWidth());
        }
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).contains(x, y)) {
                return blockData.get(i);
            }
        }
        return null;
    }
}
