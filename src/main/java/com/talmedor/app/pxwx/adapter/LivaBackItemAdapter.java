/*
 * Binds playback entries into numbered rows, each with a course title and a start-learning status
 * label.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.LiveBackInfo;

public class LivaBackItemAdapter extends BaseListAdapter<LiveBackInfo> {

    /**
     * When set through the second constructor, this name replaces each entry's subject as the
     * title of every row.
     */
    private String itemName;

    public LivaBackItemAdapter(Context context) {
        super(context);
    }
    public LivaBackItemAdapter(Context context,String itemName) {
        super(context);
        this.itemName = itemName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_uk_live_back;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveBackInfo liveBackInfo = mDataList.get(position);
        TextView tvCourseName = holder.getView(R.id.tvCourseName);
        TextView tvPosition = holder.getView(R.id.tvPosition);
        TextView tvStartLearn = holder.getView(R.id.tvStartLearn);
        if(null!=itemName)
            tvCourseName.setText(itemName);
        else
            tvCourseName.setText(liveBackInfo.getSubject());
        tvStartLearn.setText(liveBackInfo.getPlayStatusStr());
        // Numbering starts at 1, so position 0 shows 1.
        tvPosition.setText(""+(position+1));
        // The start label is disabled for a selected entry and enabled for the others.
        tvStartLearn.setEnabled(!liveBackInfo.isSelected());
    }
}
