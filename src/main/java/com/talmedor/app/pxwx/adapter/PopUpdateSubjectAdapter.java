/*
 * Backs a pop-up list of subject names, drawing one text row per string and highlighting the row
 * whose text equals the name given to setSelection. The list can be swapped at runtime with
 * setSubjectList, and both setters trigger a full redraw, so the selection and data can change in
 * any order. Matching is by string value, so duplicate names in the list would all be highlighted.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.List;

public class PopUpdateSubjectAdapter extends BaseAdapter {
    private LayoutInflater mInflater; // 动态布局映射
    public Context context;
    public List<String> subjectList;

    /**
     * An empty name means nothing is selected, and getView then leaves row styling untouched.
     */
    private String subjectName = "";

    public PopUpdateSubjectAdapter(Context context, List<String> subjectList) {
        mInflater = LayoutInflater.from(context);
        this.subjectList = subjectList;
    }

    /**
     * 更新数据
     *
     * @param subjectList
     */
    public void setSubjectList(List<String> subjectList) {
        // The adapter keeps a reference to the caller's list object itself, so later edits to that
        // list appear on the next redraw.
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    public void setSelection(String name) {
        subjectName = name;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subjectList.size();
    }

    /**
     * Returns the subject string at that index, so a click handler can read the chosen name
     * directly from the adapter.
     */
    @Override
    public String getItem(int position) {
        return subjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout with no parent and caches its text view in the tag; reused
        // rows take the cached holder instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_pop_updatesubject, null);
            holder.tv_pop_gradle = (TextView) convertView
                    .findViewById(R.id.tv_pop_gradle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_pop_gradle.setText(subjectList.get(position));
        if (!TextUtils.isEmpty(subjectName) && subjectName != null) {
            // With selection "Math", only rows whose text is exactly "Math" get the selected
            // background and white text; every other row is reset to the default look.
            if (subjectName.equals(subjectList.get(position))) {
                holder.tv_pop_gradle.setBackground(UiUtils.getResources().getDrawable(R.drawable.bg_before_true));
                holder.tv_pop_gradle.setTextColor(UiUtils.getColor(R.color.white));
            } else {
                holder.tv_pop_gradle.setBackground(UiUtils.getResources().getDrawable(R.drawable.bg_before_tast));
                holder.tv_pop_gradle.setTextColor(UiUtils.getColor(R.color.cart_text_default));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_pop_gradle;

    }
}
