/*
 * Main video scene: keeps a copy of the room's streams, shows one chosen stream large with its
 * name and status icons, and lists the other streams in a horizontal row through VideoTileAdapter.
 * onStreamsChanged refreshes the copy and picks the main stream, and showPopup lets the user pick
 * another. Both paths end in showMain, which redraws the large window and the row.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.talmedor.app.pxwx.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 主视频模板：一路大视频（老师），其余视频在下方小窗列表，点小窗可换到大窗。
 */
public class MainVideoFragment extends Fragment implements StudentActivity.ClassScene {

    RecyclerView mVideos;
    RelativeLayout mMainVideoLayout;
    RelativeLayout mMainVideoTop;
    LinearLayout mTopUserInfoLayout;
    TextView mMainVideoName;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    ImageView mDrawIcon;
    ImageView mLockIcon;
    ImageView mSetUpTeacherIcon;

    private Unbinder unbinder;
    private VideoTileAdapter adapter;
    private SubscribeRemoteStream mainStream;
    /**
     * An own copy of the latest stream list; popup item ids are indexes into it.
     */
    private final List<SubscribeRemoteStream> streams = new ArrayList<>();
    private boolean topShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new VideoTileAdapter((StudentActivity) getActivity());
        mVideos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mVideos.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStreamsChanged(List<SubscribeRemoteStream> list) {
        streams.clear();
        streams.addAll(list);
        // A chosen main stream is kept while it is still in the list; otherwise the presenter is
        // chosen, then the first stream, or none when the list is empty.
        if (mainStream == null || !streams.contains(mainStream)) {
            mainStream = null;
            for (SubscribeRemoteStream s : streams) {
                if (s.getUserRole() == CCInteractSession.PRESENTER) {
                    mainStream = s;
                    break;
                }
            }
            if (mainStream == null && !streams.isEmpty()) {
                mainStream = streams.get(0);
            }
        }
        showMain();
    }

    private void showMain() {
        List<SubscribeRemoteStream> others = new ArrayList<>(streams);
        // The row shows every stream except the main one; with no main stream, all streams stay in
        // the row.
        others.remove(mainStream);
        adapter.setDataList(others);
        // With no main stream, the large window is emptied and the name cleared, while the status
        // icons keep their last state.
        if (mainStream == null) {
            mSurfaceContainer.removeAllViews();
            mMainVideoName.setText("");
            return;
        }
        StudentActivity.render((StudentActivity) getActivity(), mainStream, mSurfaceContainer);
        mMainVideoName.setText(mainStream.getUserName());
        mOtherLayout.setVisibility(mainStream.isAllowVideo() ? View.GONE : View.VISIBLE);
        mMicClose.setVisibility(mainStream.isAllowAudio() ? View.GONE : View.VISIBLE);
        mDrawIcon.setVisibility(mainStream.isAllowDraw() ? View.VISIBLE : View.GONE);
        mLockIcon.setVisibility(mainStream.isLock() ? View.VISIBLE : View.GONE);
        mSetUpTeacherIcon.setVisibility(mainStream.isSetupTeacher() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleVideos() {
        mVideos.setVisibility(mVideos.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** 点大窗：选择把哪一路视频放到大窗 */
    void showPopup() {
        // With fewer than two streams there is nothing to switch to, so no menu opens.
        if (streams.size() < 2) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), mMainVideoLayout);
        for (int i = 0; i < streams.size(); i++) {
            // The item id and order are the stream's index, which the click handler uses to pick
            // the new main stream.
            popup.getMenu().add(0, i, i, streams.get(i).getUserName());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                mainStream = streams.get(item.getItemId());
                showMain();
                return true;
            }
        });
        popup.show();
    }

    void animateTopAndBottom() {
        topShown = !topShown;
        // INVISIBLE keeps the layout space, so nothing below moves when the info bar is hidden.
        mTopUserInfoLayout.setVisibility(topShown ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
