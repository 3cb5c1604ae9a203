/*
 * Feeds a seven-cell row to an AdapterView. setDate fills days with the Sunday-to-Saturday week
 * around a date and selects that date, setData records which dates have entries, and getView
 * builds or reuses a cell and styles it from both. Cells are matched to entries through key, which
 * turns a CustomDate into the yyyyMMdd digits that MyCalendarData.getDate carries. setDate and
 * setSelection only change state, so the row redraws after notifyDataSetChanged, which setData
 * calls.
 */
package com.lib.newbie.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.newbie.date.CustomDate;
import com.lib.newbie.date.DateUtil;
import com.lib.newbie.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The seven days (Sunday to Saturday, as DateUtil.WEEKS_NAME) of the week holding a given date,
 * one cell each: the day of month, circled when selected, with a dot under days that have
 * entries.
 */
public class CalendarWeekAdapter extends BaseAdapter {
    private final Context context;
    private final CustomDate[] days = new CustomDate[7];
    private int selectPosition;
    private final Set<String> markedDates = new HashSet<>();

    public CalendarWeekAdapter(Context context, int year, int month, int day) {
        this.context = context;
        setDate(year, month, day);
    }

    /** Shows the week holding the date and selects that date. */
    public void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time of day and every other field, so only the given
        // date is set.
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Sunday gives 0 and Saturday 6, so a Wednesday gives 3 and the loop below starts three
        // days earlier; Calendar.add rolls over month and year ends.
        selectPosition = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -selectPosition);
        for (int i = 0; i < 7; i++) {
            days[i] = new CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Marks the days that have entries; null marks none. */
    public void setData(ArrayList<MyCalendarData> dataList) {
        markedDates.clear();
        if (dataList != null) {
            for (MyCalendarData data : dataList) {
                // Dates are kept as the exact strings given, so one written with separators or
                // spaces never matches a key.
                markedDates.add(data.getDate());
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelection(int position) {
        selectPosition = position;
    }

    public CustomDate getCurrentDate(int position) {
        // position must be 0 to 6; anything else throws ArrayIndexOutOfBoundsException.
        return days[position];
    }

    private static String key(CustomDate date) {
        // Packs the date into decimal digits: month 3 and day 5 add 305, so single-digit months
        // and days come out zero-padded as yyyyMMdd.
        return "" + (date.year * 10000 + date.month * 100 + date.day);
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public CustomDate getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each cell is built in code once and its views are kept in a ViewHolder tag, so recycled
        // cells are only restyled.
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, DisplayUtils.dip2px(4, context), 0, DisplayUtils.dip2px(4, context));
            holder = new ViewHolder();
            holder.tvDay = new TextView(context);
            holder.tvDay.setGravity(Gravity.CENTER);
            int size = DisplayUtils.dip2px(32, context);
            cell.addView(holder.tvDay, new LinearLayout.LayoutParams(size, size));
            holder.dot = new View(context);
            int dotSize = DisplayUtils.dip2px(4, context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            dotParams.topMargin = DisplayUtils.dip2px(2, context);
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(Color.parseColor("#e84e40"));
            holder.dot.setBackgroundDrawable(dotShape);
            cell.addView(holder.dot, dotParams);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomDate date = days[position];
        holder.tvDay.setText(String.valueOf(date.day));
        boolean today = date.year == DateUtil.getYear() && date.month == DateUtil.getMonth()
                && date.day == DateUtil.getCurrentMonthDay();
        // The selected cell gets a filled circle with white text; otherwise today is marked only
        // by red text.
        if (position == selectPosition) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#e84e40"));
            holder.tvDay.setBackgroundDrawable(circle);
            holder.tvDay.setTextColor(Color.WHITE);
        } else {
            holder.tvDay.setBackgroundDrawable(null);
            holder.tvDay.setTextColor(today ? Color.parseColor("#e84e40") : Color.parseColor("#333333"));
        }
        // INVISIBLE rather than GONE keeps every cell the same height whether or not it has a dot.
        holder.dot.setVisibility(markedDates.contains(key(date)) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvDay;
        View dot;
    }
}
