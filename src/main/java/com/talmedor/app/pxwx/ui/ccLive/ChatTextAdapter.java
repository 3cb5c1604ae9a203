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
    }

    void add(String line) {
        mDataList.add(line);
        notifyItemInserted(mDataList.size() - 1);
    }
}
