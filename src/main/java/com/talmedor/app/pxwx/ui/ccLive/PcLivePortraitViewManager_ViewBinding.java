/*
 * Finds the portrait live screen's views under a supplied root, stores them in a
 * PcLivePortraitViewManager's fields and wires their click handlers, then unbind undoes all of it.
 * The constructor does every lookup at once, so each listed id must exist under source with the
 * matching widget type, or ButterKnife throws IllegalStateException naming the field. Six
 * clickable views forward to the target's one onClick, and the full-screen icon forwards to
 * showLandscapeLayout instead. The binding keeps its own references to the clickable views so
 * unbind can still detach their listeners after it has cleared the target's fields, and unbind may
 * run only once.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class PcLivePortraitViewManager_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the "already unbound" flag that unbind checks.
   */
  private PcLivePortraitViewManager target;

  /**
   * Clickable views are held here because unbind nulls the target's fields before it clears
   * listeners and still needs these exact views.
   */
  private View closeView;

  private View announceView;

  private View changeAudioVideoView;

  private View barrageView;

  private View fullScreenView;

  private View rtcIconView;

  private View changeLineView;

  @UiThread
  public PcLivePortraitViewManager_ViewBinding(final PcLivePortraitViewManager target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; the quoted string only goes
    // into the exception message when the id is missing or the widget type differs.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_portrait_live_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    // Clickable views are fetched untyped first so the same instance can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose' and method 'onClick'");
    target.ivPortraitLiveClose = Utils.castView(view, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops further debounced clicks until the main thread has run its
    // posted re-enable, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view gives the shared onClick the view it was called for, since six
        // views lead here.
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce' and method 'onClick'");
    target.tvPortraitLiveAnnounce = Utils.castView(view, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce'", TextView.class);
    announceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_portrait_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_right_layout, "field 'mRightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    changeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_barrage, "field 'ivPortraitLiveBarrage' and method 'onClick'");
    target.ivPortraitLiveBarrage = Utils.castView(view, R.id.iv_portrait_live_barrage, "field 'ivPortraitLiveBarrage'", ImageView.class);
    barrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the other clickable views, this one routes to showLandscapeLayout rather than
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_full, "field 'ivFullScreen' and method 'showLandscapeLayout'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_portrait_live_full, "field 'ivFullScreen'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLandscapeLayout(p0);
      }
    });
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_rtc, "field 'rtcView' and method 'onClick'");
    target.rtcView = Utils.castView(view, R.id.iv_portrait_live_rtc, "field 'rtcView'", ImageView.class);
    rtcIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine' and method 'onClick'");
    target.ivPortraitLiveChangeLine = Utils.castView(view, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine'", ImageView.class);
    changeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPortraitLiveUserCount = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_user_count, "field 'tvPortraitLiveUserCount'", TextView.class);
    target.rlPcPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPcPortraitLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePortraitViewManager target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched so the guard above trips on any later call.
    this.target = null;

    target.mTopLayout = null;
    target.ivPortraitLiveClose = null;
    target.mTitle = null;
    target.tvPortraitLiveAnnounce = null;
    target.ivAnnounceNew = null;
    target.mRightLayout = null;
    target.ivChangeAudioVideo = null;
    target.ivPortraitLiveBarrage = null;
    target.ivFullScreen = null;
    target.mLeftLayout = null;
    target.rtcView = null;
    target.ivPortraitLiveChangeLine = null;
    target.tvPortraitLiveUserCount = null;
    target.rlPcPortraitLayout = null;

    // Removing each listener also drops the target captured by the anonymous class, so these views
    // no longer keep the manager reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    announceView.setOnClickListener(null);
    announceView = null;
    changeAudioVideoView.setOnClickListener(null);
    changeAudioVideoView = null;
    barrageView.setOnClickListener(null);
    barrageView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    rtcIconView.setOnClickListener(null);
    rtcIconView = null;
    changeLineView.setOnClickListener(null);
    changeLineView = null;
  }
}
