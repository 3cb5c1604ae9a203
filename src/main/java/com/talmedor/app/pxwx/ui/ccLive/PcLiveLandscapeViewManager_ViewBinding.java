/*
 * Binds PcLiveLandscapeViewManager's landscape controls, including counters, title, chat input,
 * emoji grid, mask layer and several icons, from a source view. It routes ten clickable views to
 * the target's single onClick(View). Each clickable view is stored in its own field here so unbind
 * can detach exactly the listeners it set. Because every listener passes the clicked view to the
 * same method, onClick must tell them apart by the view it receives. unbind runs once after
 * construction, clearing the target's nineteen view fields and then the ten listeners.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class PcLiveLandscapeViewManager_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private PcLiveLandscapeViewManager target;

  /**
   * Each view field of this kind holds a clickable view only so unbind can remove its listener;
   * none is read anywhere else in this class.
   */
  private View view2131297528;

  private View view2131296755;

  private View view2131296756;

  private View view2131296598;

  private View view2131296506;

  private View view2131296746;

  private View view2131296745;

  private View view2131296601;

  private View view2131296747;

  private View view2131297527;

  @UiThread
  public PcLiveLandscapeViewManager_ViewBinding(final PcLiveLandscapeViewManager target,
      View source) {
    this.target = target;

    View view;
    target.mUserCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_user_count, "field 'mUserCount'", TextView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_land_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    // The clicked view itself is passed to onClick, so for this listener the handler receives the
    // same object stored in mLiveAnnounce.
    view = Utils.findRequiredView(source, R.id.tv_phone_live_announce, "field 'mLiveAnnounce' and method 'onClick'");
    target.mLiveAnnounce = Utils.castView(view, R.id.tv_phone_live_announce, "field 'mLiveAnnounce'", TextView.class);
    view2131297528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_barrage, "field 'mBarrageControl' and method 'onClick'");
    target.mBarrageControl = Utils.castView(view, R.id.iv_phone_live_barrage, "field 'mBarrageControl'", ImageView.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_close, "field 'mLiveClose' and method 'onClick'");
    target.mLiveClose = Utils.castView(view, R.id.iv_phone_live_close, "field 'mLiveClose'", ImageView.class);
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three lookups get no listener, so none of them needs a stored view for unbind to
    // detach.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    // The mask layer is both a field and a click target, so taps on it also reach onClick.
    view = Utils.findRequiredView(source, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer' and method 'onClick'");
    target.mMaskLayer = Utils.castView(view, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_source, "field 'mChangeSource' and method 'onClick'");
    target.mChangeSource = Utils.castView(view, R.id.iv_land_live_change_source, "field 'mChangeSource'", ImageView.class);
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "field 'idPushChatSend' and method 'onClick'");
    target.idPushChatSend = Utils.castView(view, R.id.id_push_chat_send, "field 'idPushChatSend'", Button.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idPushBottom = Utils.findRequiredViewAsType(source, R.id.id_push_bottom, "field 'idPushBottom'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_title, "field 'mTitle'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_pc_land_right_layout, "field 'mRightLayout'", LinearLayout.class);
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_video_rtc, "field 'rtcView' and method 'onClick'");
    target.rtcView = Utils.castView(view, R.id.iv_land_live_video_rtc, "field 'rtcView'", ImageView.class);
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has a listener but no field on the target; its only reference is view2131297527,
    // which unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.tv_phone_definition, "method 'onClick'");
    view2131297527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLiveLandscapeViewManager target = this.target;
    // this.target is cleared right after this check, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, any manager code that reads the views after unbind sees null.
    target.mUserCount = null;
    target.mLeftLayout = null;
    target.mLiveAnnounce = null;
    target.mBarrageControl = null;
    target.mLiveClose = null;
    target.mEmoji = null;
    target.mInput = null;
    target.mChatLayout = null;
    target.mEmojiGrid = null;
    target.mMaskLayer = null;
    target.mTopLayout = null;
    target.mChangeSource = null;
    target.ivChangeAudioVideo = null;
    target.idPushChatSend = null;
    target.idPushBottom = null;
    target.mTitle = null;
    target.mRightLayout = null;
    target.ivAnnounceNew = null;
    target.rtcView = null;

    // Each listener captures the final target parameter and would still call onClick after unbind
    // unless removed here; removal also drops the views' reference to the manager.
    view2131297528.setOnClickListener(null);
    view2131297528 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131297527.setOnClickListener(null);
    view2131297527 = null;
  }
}
