/*
 * Binds ReplayActivity's replay layout by finding the player texture view, control and info
 * layouts, progress bar, tag radio group with its three buttons and the view pager, and assigning
 * them to the activity's fields. It also makes the top layout forward taps to onPlayOnClick.
 * Lookups happen once in the constructor and throw IllegalStateException if an id is missing or
 * has the wrong type. unbind clears the fields and the one listener, and it may be called only
 * once.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class ReplayActivity_ViewBinding implements Unbinder {
  private ReplayActivity target;

  private View rlLiveTopLayoutView;

  @UiThread
  public ReplayActivity_ViewBinding(ReplayActivity target) {
    // Searches the window's decor view, so the content layout must already be set when this runs,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplayActivity_ViewBinding(final ReplayActivity target, View source) {
    this.target = target;

    View view;
    // The top layout container itself is the tap target; it is fetched untyped so it can be cast
    // into the field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout' and method 'onPlayOnClick'");
    target.rlLiveTopLayout = Utils.castView(view, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout'", RelativeLayout.class);
    rlLiveTopLayoutView = view;
    // Debounced, so a burst of taps reaches onPlayOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayOnClick(p0);
      }
    });
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.textureview_pc_live_play, "field 'mPlayerContainer'", TextureView.class);
    target.playerControlLayout = Utils.findRequiredViewAsType(source, R.id.replay_player_control_layout, "field 'playerControlLayout'", RelativeLayout.class);
    target.rlLiveInfosLayout = Utils.findRequiredViewAsType(source, R.id.pc_live_infos_layout, "field 'rlLiveInfosLayout'", RelativeLayout.class);
    target.pcPortraitProgressBar = Utils.findRequiredViewAsType(source, R.id.pc_portrait_progressBar, "field 'pcPortraitProgressBar'", ProgressBar.class);
    target.tagRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_infos_tag, "field 'tagRadioGroup'", RadioGroup.class);
    target.docTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_document, "field 'docTag'", RadioButton.class);
    target.chatTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_chat, "field 'chatTag'", RadioButton.class);
    target.qaTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_qa, "field 'qaTag'", RadioButton.class);
    target.infoLayoutContainer = Utils.findRequiredViewAsType(source, R.id.live_portrait_container_viewpager, "field 'infoLayoutContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplayActivity target = this.target;
    // Guards against a second unbind, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLiveTopLayout = null;
    target.mPlayerContainer = null;
    target.playerControlLayout = null;
    target.rlLiveInfosLayout = null;
    target.pcPortraitProgressBar = null;
    target.tagRadioGroup = null;
    target.docTag = null;
    target.chatTag = null;
    target.qaTag = null;
    target.infoLayoutContainer = null;

    // Detaching the listener releases the activity reference captured by the anonymous listener.
    rlLiveTopLayoutView.setOnClickListener(null);
    rlLiveTopLayoutView = null;
  }
}
