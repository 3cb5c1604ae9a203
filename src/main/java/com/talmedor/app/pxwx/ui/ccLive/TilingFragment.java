/*
 * Shows every subscribed remote video stream as an equal tile in a two-column grid. The host
 * pushes the current stream list through onStreamsChanged and hides or shows the grid through
 * toggleVideos. Each tile is drawn by VideoTileAdapter, which renders through the same activity.
 * The host must be a StudentActivity, because onCreateView and animateTopAndBottom both cast
 * getActivity() to it.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bokecc.sskt.SubscribeRemoteStream;
import com.talmedor.app.pxwx.R;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 平铺模板：所有视频等大平铺。点空白处显示/隐藏上下操作栏。
 */
public class TilingFragment extends Fragment implements StudentActivity.ClassScene {

    RecyclerView mVideos;
    FrameLayout mReceiveClick;

    private Unbinder unbinder;
    private VideoTileAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiling, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter is created here, so onStreamsChanged only works once the view exists.
        adapter = new VideoTileAdapter((StudentActivity) getActivity());
        mVideos.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mVideos.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStreamsChanged(List<SubscribeRemoteStream> streams) {
        adapter.setDataList(streams);
    }

    @Override
    public void toggleVideos() {
        // GONE takes the grid out of the layout; any other state, including INVISIBLE, turns into
        // VISIBLE.
        mVideos.setVisibility(mVideos.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void animateTopAndBottom() {
        ((StudentActivity) getActivity()).showActionBar();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
