/*
 * Connects PcLivePlayActivity's player, barrage, WebRTC renderers, portrait info tabs and layout
 * containers to their views. It also puts one click listener on the top layout that forwards to
 * onPlayOnClick. The one-argument constructor binds against the activity's window decor view, so
 * the content view must already be set, while the two-argument form accepts any root. unbind
 * clears the nineteen view fields and the listener, once.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.ccLive.view.BarrageLayout;

import org.webrtc.SurfaceViewRenderer;

public class PcLivePlayActivity_ViewBinding implements Unbinder {
  private PcLivePlayActivity target;

  /**
   * The top layout, the only view given a listener here, is stored so unbind can detach that
   * listener.
   */
  private View view2131297266;

  @UiThread
  public PcLivePlayActivity_ViewBinding(PcLivePlayActivity target) {
    // The decor view is the root of the whole window, so lookups search everything the activity
    // has inflated; calling this before setContentView makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PcLivePlayActivity_ViewBinding(final PcLivePlayActivity target, View source) {
    this.target = target;

    View view;
    target.pc_live_main = Utils.findRequiredViewAsType(source, R.id.pc_live_main, "field 'pc_live_main'", LinearLayout.class);
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.textureview_pc_live_play, "field 'mPlayerContainer'", TextureView.class);
    target.blPcBarrage = Utils.findRequiredViewAsType(source, R.id.bl_pc_barrage, "field 'blPcBarrage'", BarrageLayout.class);
    // onPlayOnClick receives the top layout itself as its argument.
    view = Utils.findRequiredView(source, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout' and method 'onPlayOnClick'");
    target.rlLiveTopLayout = Utils.castView(view, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout'", RelativeLayout.class);
    view2131297266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayOnClick(p0);
      }
    });
    target.rlLandscapeLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_landscape_layout, "field 'rlLandscapeLayout'", RelativeLayout.class);
    target.rlPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPortraitLayout'", RelativeLayout.class);
    target.rlSoundLayout = Utils.findRequiredViewAsType(source, R.id.rl_sound_layout, "field 'rlSoundLayout'", RelativeLayout.class);
    target.rlLiveInfosLayout = Utils.findRequiredViewAsType(source, R.id.pc_live_infos_layout, "field 'rlLiveInfosLayout'", RelativeLayout.class);
    target.livingSign = Utils.findRequiredViewAsType(source, R.id.tv_living, "field 'livingSign'", TextView.class);
    // Both renderers must be SurfaceViewRenderer views in the layout; the typed lookup throws if
    // either id points at another view class.
    target.localRender = Utils.findRequiredViewAsType(source, R.id.svr_local_render, "field 'localRender'", SurfaceViewRenderer.class);
    target.remoteRender = Utils.findRequiredViewAsType(source, R.id.svr_remote_render, "field 'remoteRender'", SurfaceViewRenderer.class);
    target.tvPcPortraitStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_pc_portrait_prepare, "field 'tvPcPortraitStatusTips'", TextView.class);
    target.pcPortraitProgressBar = Utils.findRequiredViewAsType(source, R.id.pc_portrait_progressBar, "field 'pcPortraitProgressBar'", ProgressBar.class);
    // The radio group and its four buttons are bound separately, and none of them gets a listener
    // here, so tab changes are not handled by this class.
    target.tagRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_infos_tag, "field 'tagRadioGroup'", RadioGroup.class);
    target.docTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_document, "field 'docTag'", RadioButton.class);
    target.chatTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_chat, "field 'chatTag'", RadioButton.class);
    target.qaTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_qa, "field 'qaTag'", RadioButton.class);
    target.introTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_intro, "field 'introTag'", RadioButton.class);
    target.infoLayoutContainer = Utils.findRequiredViewAsType(source, R.id.live_portrait_container_viewpager, "field 'infoLayoutContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePlayActivity target = this.target;
    // this.target is nulled next, so every later call throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field on the activity is null, so activity code that dereferences them
    // after unbind fails with NullPointerException.
    target.pc_live_main = null;
    target.mPlayerContainer = null;
    target.blPcBarrage = null;
    target.rlLiveTopLayout = null;
    target.rlLandscapeLayout = null;
    target.rlPortraitLayout = null;
    target.rlSoundLayout = null;
    target.rlLiveInfosLayout = null;
    target.livingSign = null;
    target.localRender = null;
    target.remoteRender = null;
    target.tvPcPortraitStatusTips = null;
    target.pcPortraitProgressBar = null;
    target.tagRadioGroup = null;
    target.docTag = null;
    target.chatTag = null;
    target.qaTag = null;
    target.introTag = null;
    target.infoLayoutContainer = null;

    // The listener captures the final target parameter, so removing it is what stops clicks on the
    // top layout from still reaching the activity.
    view2131297266.setOnClickListener(null);
    view2131297266 = null;
  }
}
