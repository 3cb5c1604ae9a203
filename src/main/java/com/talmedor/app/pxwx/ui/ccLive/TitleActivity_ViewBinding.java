/*
 * Binds a TitleActivity's toolbar, left image, title text, right-hand text, city name text and
 * content frame to its fields, and sends taps on the left image and the right-hand text to
 * onLeftClick and onRightClick through debouncing listeners. A single unbind call clears the
 * fields and removes both listeners; calling it again throws.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class TitleActivity_ViewBinding implements Unbinder {
  private TitleActivity target;

  private View view2131296540;

  private View view2131296541;

  /**
   * Searches from the window's decor view, so the content view must be set before this runs.
   */
  @UiThread
  public TitleActivity_ViewBinding(TitleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleActivity_ViewBinding(final TitleActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.id_title_tool_bar, "field 'mTitleBar'", Toolbar.class);
    // Both clickable views are fetched untyped and then cast, so each listener sits on the same
    // object stored in its field.
    view = Utils.findRequiredView(source, R.id.id_list_back, "field 'mLeft' and method 'onLeftClick'");
    target.mLeft = Utils.castView(view, R.id.id_list_back, "field 'mLeft'", ImageView.class);
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_list_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_list_right, "field 'mRight' and method 'onRightClick'");
    target.mRight = Utils.castView(view, R.id.id_list_right, "field 'mRight'", TextView.class);
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    // mCityItemName and mContent are required too, so any layout used with this activity must
    // define both ids.
    target.mCityItemName = Utils.findRequiredViewAsType(source, R.id.id_city_item_name, "field 'mCityItemName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.id_title_content_layout, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated call fails at
    // the null check.
    TitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mCityItemName = null;
    target.mContent = null;

    // Both listeners captured the activity, so they are detached here; otherwise taps on the views
    // would still reach the unbound activity.
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
  }
}
