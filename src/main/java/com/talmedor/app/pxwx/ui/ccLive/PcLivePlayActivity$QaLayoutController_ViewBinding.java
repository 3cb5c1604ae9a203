/*
 * Binds the question-and-answer panel's list, input, visibility icon and tips views into a
 * QaLayoutController, and connects three views to its handlers with debounced click listeners. The
 * constructor fills the controller's fields and keeps each clicked view here. unbind nulls the
 * fields, detaches the listeners and may run only once.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class PcLivePlayActivity$QaLayoutController_ViewBinding implements Unbinder {
  private PcLivePlayActivity.QaLayoutController target;

  private View qaInputView;

  private View qaVisibleStatusView;

  /**
   * The send button has no controller field, so this is its only reference for unbind.
   */
  private View qaSendView;

  @UiThread
  public PcLivePlayActivity$QaLayoutController_ViewBinding(
      final PcLivePlayActivity.QaLayoutController target, View source) {
    this.target = target;

    View view;
    target.mQaList = Utils.findRequiredViewAsType(source, R.id.rv_qa_container, "field 'mQaList'", RecyclerView.class);
    // The input field itself gets a click listener, so tapping the EditText calls inputQaMsg. The
    // same lookup fills qaInput and receives the listener.
    view = Utils.findRequiredView(source, R.id.id_qa_input, "field 'qaInput' and method 'inputQaMsg'");
    target.qaInput = Utils.castView(view, R.id.id_qa_input, "field 'qaInput'", EditText.class);
    qaInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.inputQaMsg();
      }
    });
    // Tapping this icon calls changeShowQaStatus, and the same view is bound to qaVisibleStatus.
    view = Utils.findRequiredView(source, R.id.self_qa_invisible, "field 'qaVisibleStatus' and method 'changeShowQaStatus'");
    target.qaVisibleStatus = Utils.castView(view, R.id.self_qa_invisible, "field 'qaVisibleStatus'", ImageView.class);
    qaVisibleStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeShowQaStatus();
      }
    });
    target.qaTips = Utils.findRequiredViewAsType(source, R.id.qa_show_tips, "field 'qaTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_qa_send, "method 'sendQaMsg'");
    qaSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendQaMsg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePlayActivity.QaLayoutController target = this.target;
    // A repeated unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQaList = null;
    target.qaInput = null;
    target.qaVisibleStatus = null;
    target.qaTips = null;

    // Removing the listeners drops their captured reference to the controller, so the views no
    // longer keep it alive.
    qaInputView.setOnClickListener(null);
    qaInputView = null;
    qaVisibleStatusView.setOnClickListener(null);
    qaVisibleStatusView = null;
    qaSendView.setOnClickListener(null);
    qaSendView = null;
  }
}
