/*
 * Wraps the portrait overlay views. Clicks are routed to the owning PcLivePlayActivity, and the
 * activity pushes state back through the setters: title, user count, announcement marker, and the
 * barrage, sound and call-request flags. The activity calls unbind from its onDestroy.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 桌面直播竖屏浮层：标题、公告、在线人数、音视频切换、弹幕开关、连麦、切换线路、全屏。
 */
public class PcLivePortraitViewManager {

    RelativeLayout mTopLayout;
    ImageView ivPortraitLiveClose;
    TextView mTitle;
    TextView tvPortraitLiveAnnounce;
    ImageView ivAnnounceNew;
    LinearLayout mRightLayout;
    ImageView ivChangeAudioVideo;
    ImageView ivPortraitLiveBarrage;
    ImageView ivFullScreen;
    LinearLayout mLeftLayout;
    ImageView rtcView;
    ImageView ivPortraitLiveChangeLine;
    TextView tvPortraitLiveUserCount;
    RelativeLayout rlPcPortraitLayout;

    private final PcLivePlayActivity activity;
    private final Unbinder unbinder;

    public PcLivePortraitViewManager(PcLivePlayActivity activity, View root) {
        this.activity = activity;
        unbinder = ButterKnife.bind(this, root);
        // Starts with no announcement marker and the barrage button selected, matching the barrage
        // that the activity starts in onCreate.
        ivAnnounceNew.setVisibility(View.GONE);
        ivPortraitLiveBarrage.setSelected(true);
    }

    void onClick(View v) {
        // Dispatches by view id to the activity; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_portrait_live_close:
                activity.exit();
                break;
            case R.id.tv_portrait_live_announce:
                activity.showAnnouncement();
                break;
            case R.id.iv_portrait_live_change_audio_video:
                activity.toggleAudioVideo();
                break;
            case R.id.iv_portrait_live_barrage:
                activity.toggleBarrage();
                break;
            case R.id.iv_portrait_live_rtc:
                activity.toggleRtc();
                break;
            case R.id.iv_portrait_live_change_line:
                activity.changeLine();
                break;
            default:
                break;
        }
    }

    void showLandscapeLayout(View v) {
        activity.showLandscape(true);
    }

    /**
     * Hides or shows only the top, left and right bars; other children of the overlay keep their
     * visibility.
     */
    void show(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mTopLayout.setVisibility(visibility);
        mLeftLayout.setVisibility(visibility);
        mRightLayout.setVisibility(visibility);
    }

    void setTitle(String title) {
        mTitle.setText(title);
    }

    void setUserCount(int count) {
        // The count is formatted through the cc_live_user_count string resource.
        tvPortraitLiveUserCount.setText(activity.getString(R.string.cc_live_user_count, count));
    }

    void setAnnounceNew(boolean hasNew) {
        ivAnnounceNew.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    void setBarrageOn(boolean on) {
        ivPortraitLiveBarrage.setSelected(on);
    }

    void setSoundMode(boolean sound) {
        ivChangeAudioVideo.setSelected(sound);
    }

    void setRtcRequested(boolean requested) {
        rtcView.setSelected(requested);
    }

    void unbind() {
        unbinder.unbind();
    }
}
