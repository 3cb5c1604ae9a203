/*
 * Wires MainVideoFragment's view fields to the views found under a source view, hooks two click
 * handlers, and undoes both in unbind. The constructor looks up each required view by id and casts
 * it to the field's type. The two clickable views are also kept in this object's own fields so
 * unbind can detach their listeners later. unbind is meant to run once, after construction, when
 * the fragment's views are being released.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

public class MainVideoFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null here marks the bindings as cleared.
   */
  private MainVideoFragment target;

  /**
   * Kept so unbind can remove the click listener set on the main video layout.
   */
  private View view2131296563;

  private View view2131296570;

  @UiThread
  public MainVideoFragment_ViewBinding(final MainVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_main_video_little_videos, "field 'mVideos'", RecyclerView.class);
    // findRequiredView throws instead of returning null when the id is absent, and the description
    // string names the field and method in that error, so the stored listener views are never
    // null.
    view = Utils.findRequiredView(source, R.id.id_main_video_layout, "field 'mMainVideoLayout' and method 'showPopup'");
    target.mMainVideoLayout = Utils.castView(view, R.id.id_main_video_layout, "field 'mMainVideoLayout'", RelativeLayout.class);
    view2131296563 = view;
    // The debouncing listener ignores a second tap that arrives before the first has been
    // processed, so a quick double tap calls showPopup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_main_video_top_content, "field 'mMainVideoTop' and method 'animateTopAndBottom'");
    target.mMainVideoTop = Utils.castView(view, R.id.id_main_video_top_content, "field 'mMainVideoTop'", RelativeLayout.class);
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
    target.mTopUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_user_info, "field 'mTopUserInfoLayout'", LinearLayout.class);
    target.mMainVideoName = Utils.findRequiredViewAsType(source, R.id.id_main_video_name, "field 'mMainVideoName'", TextView.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_main_video_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_layout_camera_close, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_main_video_mic_close, "field 'mMicClose'", ImageView.class);
    target.mDrawIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_draw, "field 'mDrawIcon'", ImageView.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_lock, "field 'mLockIcon'", ImageView.class);
    target.mSetUpTeacherIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_setup_theacher, "field 'mSetUpTeacherIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoFragment target = this.target;
    // A second unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment outlive its view hierarchy without keeping these
    // views reachable.
    target.mVideos = null;
    target.mMainVideoLayout = null;
    target.mMainVideoTop = null;
    target.mTopUserInfoLayout = null;
    target.mMainVideoName = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDrawIcon = null;
    target.mLockIcon = null;
    target.mSetUpTeacherIcon = null;

    // Each listener holds the fragment, so removing them stops the views from keeping the fragment
    // reachable and stops later clicks from reaching it.
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
  }
}
