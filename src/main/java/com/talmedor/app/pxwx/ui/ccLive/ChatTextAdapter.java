/*
 * List adapter that shows each string as one row of text, can report a tapped row by its position,
 * and appends new lines at the end one at a time.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.content.Context;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;

/**
 * 直播间聊天、问答列表的一行文字。
 */
class ChatTextAdapter extends BaseListAdapter<String> {

    interface OnRowClickListener {
        void onRowClick(int position);
    }

    private OnRowClickListener rowClickListener;

    ChatTextAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cc_chat_row;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView row = holder.getView(R.id.tv_cc_chat_row);
        row.setText(mDataList.get(position));
        // The position is copied into a final local so the anonymous click listener can use it.
        final int index = position;
        // Without a listener, no click handler is attached; a listener set after rows are bound
        // applies only to rows bound later.
        if (rowClickListener != null) {
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    rowClickListener.onRowClick(index);
                }
            });
        }
    }

    void setOnRowClickListener(OnRowClickListener listener) {
        rowClickListener = listener;
    }

    void add(String line) {
        mDataList.add(line);
        // Notifying only the new position lets the list add the row without rebinding the others;
        // with 5 lines already present, the new one goes in at index 5.
        notifyItemInserted(mDataList.size() - 1);
    }
}
