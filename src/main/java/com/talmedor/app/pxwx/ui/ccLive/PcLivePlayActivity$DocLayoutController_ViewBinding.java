/*
 * Binds the view with ID live_doc from the source view into DocLayoutController.mDocView, failing
 * at construction if it is absent or not a DocView. unbind nulls that field and may run only once,
 * because it clears the target first.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.talmedor.app.pxwx.R;

public class PcLivePlayActivity$DocLayoutController_ViewBinding implements Unbinder {
  private PcLivePlayActivity.DocLayoutController target;

  @UiThread
  public PcLivePlayActivity$DocLayoutController_ViewBinding(PcLivePlayActivity.DocLayoutController target,
      View source) {
    this.target = target;

    target.mDocView = Utils.findRequiredViewAsType(source, R.id.live_doc, "field 'mDocView'", DocView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePlayActivity.DocLayoutController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDocView = null;
  }
}
