/*
 * Holds the landscape overlay views of the desktop live player, bound with ButterKnife to a given
 * root, and forwards their clicks to PcLivePlayActivity. The activity pushes state back through
 * the setters for title, user count, announcement badge, barrage, sound mode and call request,
 * which only change text or selected state. Chat input uses a mask layer: focusing the input or
 * opening the emoji grid shows it, while tapping it, sending or hiding the overlay closes the
 * grid, clears focus and hides the keyboard.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.UiUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 桌面直播横屏（全屏）浮层：标题、公告、人数、弹幕开关、切换线路/清晰度、音视频、连麦，以及底部聊天输入。
 */
public class PcLiveLandscapeViewManager {

    TextView mUserCount;
    LinearLayout mLeftLayout;
    TextView mLiveAnnounce;
    ImageView mBarrageControl;
    ImageView mLiveClose;
    ImageView mEmoji;
    EditText mInput;
    RelativeLayout mChatLayout;
    GridView mEmojiGrid;
    FrameLayout mMaskLayer;
    RelativeLayout mTopLayout;
    ImageView mChangeSource;
    ImageView ivChangeAudioVideo;
    Button idPushChatSend;
    LinearLayout idPushBottom;
    TextView mTitle;
    LinearLayout mRightLayout;
    ImageView ivAnnounceNew;
    ImageView rtcView;

    private final PcLivePlayActivity activity;
    private final Unbinder unbinder;

    public PcLiveLandscapeViewManager(PcLivePlayActivity activity, View root) {
        this.activity = activity;
        unbinder = ButterKnife.bind(this, root);
        // Starts with no new-announcement badge and with the barrage shown as on.
        ivAnnounceNew.setVisibility(View.GONE);
        mBarrageControl.setSelected(true);
        PcLivePlayActivity.bindEmojiGrid(mEmojiGrid, mInput);
        mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The mask appears on focus so a tap outside the input lands on the mask and
                    // dismisses input.
                    mMaskLayer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_live_announce:
                activity.showAnnouncement();
                break;
            case R.id.iv_phone_live_barrage:
                activity.toggleBarrage();
                break;
            case R.id.iv_phone_live_close:
                // 横屏下关闭回到竖屏
                activity.showLandscape(false);
                break;
            case R.id.id_push_chat_emoji:
                boolean show = mEmojiGrid.getVisibility() != View.VISIBLE;
                mEmojiGrid.setVisibility(show ? View.VISIBLE : View.GONE);
                mEmoji.setSelected(show);
                // Opening the grid shows the mask; closing it leaves the mask as it was, since the
                // input may still have focus.
                mMaskLayer.setVisibility(show ? View.VISIBLE : mMaskLayer.getVisibility());
                break;
            case R.id.id_land_live_push_mask_layer:
                dismissInput();
                break;
            case R.id.iv_land_live_change_source:
                activity.changeLine();
                break;
            case R.id.tv_phone_definition:
                UiUtils.makeText(activity.getString(R.string.cc_live_one_definition));
                break;
            case R.id.iv_land_live_change_audio_video:
                activity.toggleAudioVideo();
                break;
            case R.id.id_push_chat_send:
                String msg = mInput.getText().toString().trim();
                // Blank or whitespace-only text shows a message and keeps the input open.
                if (TextUtils.isEmpty(msg)) {
                    UiUtils.makeText(activity.getString(R.string.cc_chat_empty));
                    return;
                }
                activity.sendChat(msg);
                // After sending, the input is emptied and the grid, mask and keyboard are closed.
                mInput.setText("");
                dismissInput();
                break;
            case R.id.iv_land_live_video_rtc:
                activity.toggleRtc();
                break;
            default:
                break;
        }
    }

    private void dismissInput() {
        mEmojiGrid.setVisibility(View.GONE);
        mEmoji.setSelected(false);
        mMaskLayer.setVisibility(View.GONE);
        mInput.clearFocus();
        activity.hideKeyboard(mInput);
    }

    void show(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mTopLayout.setVisibility(visibility);
        mLeftLayout.setVisibility(visibility);
        mRightLayout.setVisibility(visibility);
        idPushBottom.setVisibility(visibility);
        // Hiding the overlay also closes any open input so the mask and keyboard do not stay
        // behind it.
        if (!show) {
            dismissInput();
        }
    }

    void setTitle(String title) {
        mTitle.setText(title);
    }

    void setUserCount(int count) {
        mUserCount.setText(activity.getString(R.string.cc_live_user_count, count));
    }

    void setAnnounceNew(boolean hasNew) {
        ivAnnounceNew.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    void setBarrageOn(boolean on) {
        mBarrageControl.setSelected(on);
    }

    void setSoundMode(boolean sound) {
        ivChangeAudioVideo.setSelected(sound);
    }

    void setRtcRequested(boolean requested) {
        rtcView.setSelected(requested);
    }

    /**
     * Call this when the overlay is discarded, to release the bound views.
     */
    void unbind() {
        unbinder.unbind();
    }
}
