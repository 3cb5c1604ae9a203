/*
 * Binds each remote stream in the list to one grid cell from item_cc_video, writing the user name
 * under it and handing the cell's container to StudentActivity.render to draw the video.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.bokecc.sskt.SubscribeRemoteStream;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;

/**
 * 互动课堂的视频小窗：每路视频一格，下面是名字。
 */
class VideoTileAdapter extends BaseListAdapter<SubscribeRemoteStream> {

    /**
     * Kept because render takes the activity as its first argument.
     */
    private final StudentActivity activity;

    VideoTileAdapter(StudentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cc_video;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SubscribeRemoteStream stream = mDataList.get(position);
        FrameLayout container = holder.getView(R.id.cc_video_container);
        TextView name = holder.getView(R.id.cc_video_name);
        name.setText(stream.getUserName());
        StudentActivity.render(activity, stream, container);
    }
}
