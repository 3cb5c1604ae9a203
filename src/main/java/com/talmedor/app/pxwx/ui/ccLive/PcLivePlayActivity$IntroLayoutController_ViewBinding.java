/*
 * Binds the intro title TextView and the content_layer LinearLayout from a source view into an
 * IntroLayoutController, and clears both fields on unbind.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class PcLivePlayActivity$IntroLayoutController_ViewBinding implements Unbinder {
  private PcLivePlayActivity.IntroLayoutController target;

  @UiThread
  public PcLivePlayActivity$IntroLayoutController_ViewBinding(PcLivePlayActivity.IntroLayoutController target,
      View source) {
    this.target = target;

    // Each lookup throws at once if its ID is missing under source or points to a view of the
    // wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'title'", TextView.class);
    target.content_layer = Utils.findRequiredViewAsType(source, R.id.content_layer, "field 'content_layer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePlayActivity.IntroLayoutController target = this.target;
    // Calling unbind twice throws, since target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content_layer = null;
  }
}
