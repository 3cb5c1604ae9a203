/*
 * Binds a TilingFragment's video RecyclerView and a FrameLayout to its fields and sends taps on
 * that frame to animateTopAndBottom through ButterKnife's debouncing listener. A single unbind
 * call clears both fields and the listener; calling it again throws.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class TilingFragment_ViewBinding implements Unbinder {
  private TilingFragment target;

  private View view2131296646;

  /**
   * There is no single-argument form, so the caller passes the root to search; both ids must exist
   * under it with the right types, or IllegalStateException is thrown.
   */
  @UiThread
  public TilingFragment_ViewBinding(final TilingFragment target, View source) {
    this.target = target;

    View view;
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_tiling_videos, "field 'mVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_tiling_receive_click, "field 'mReceiveClick' and method 'animateTopAndBottom'");
    target.mReceiveClick = Utils.castView(view, R.id.id_tiling_receive_click, "field 'mReceiveClick'", FrameLayout.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared first, so a second unbind throws instead of repeating the work.
    TilingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideos = null;
    target.mReceiveClick = null;

    view2131296646.setOnClickListener(null);
    view2131296646 = null;
  }
}
