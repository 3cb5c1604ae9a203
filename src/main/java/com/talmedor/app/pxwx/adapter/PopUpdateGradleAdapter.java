/*
 * Backs a pop-up list of grade names, inflating one text row per string and highlighting the row
 * whose text equals the name given to setSelection. The selection is held only as a string, so
 * rows are matched by value, and each setSelection call redraws the whole list through
 * notifyDataSetChanged.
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

/**
 * 选择年纪
 *
 */
public class PopUpdateGradleAdapter extends BaseAdapter {
	private LayoutInflater mInflater; // 动态布局映射
	public Context context;
	public List<String> gradeList;

	/**
	 * Starts empty, so until setSelection is called no row is highlighted and getView skips the
	 * styling step entirely.
	 */
	private String gradeName = "";

	public PopUpdateGradleAdapter(Context context, List<String> gradeList) {
		mInflater = LayoutInflater.from(context);
		this.gradeList = gradeList;
	}


	/**
	 * For a list ["A","B"], setSelection("B") redraws so row 1 gets the selected background with
	 * white text and row 0 gets the default background and text colour.
	 */
	public void setSelection(String gName) {
		gradeName = gName;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gradeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the grade string, so callers must index gradeList for
		// the value.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: only a fresh view inflates the layout and stores its holder in the
		// tag, while a reused view reads that holder back.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.item_poppxwx_updategradle, null);
			holder.tv_pop_gradle = (TextView) convertView.findViewById(R.id.tv_pop_gradle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_pop_gradle.setText(gradeList.get(position));
		// Every visible row is restyled on each bind, so a recycled row that was highlighted
		// before is reset once it no longer matches.
		if (!TextUtils.isEmpty(gradeName) && gradeName != null) {
			if (gradeName.equals(gradeList.get(position))) {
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
