/*
 * Connects a LectureFragment to the views of its layout using ButterKnife helpers. The constructor
 * looks up each required view by id and stores it in the matching field of the fragment. For views
 * that respond to taps, it also installs a DebouncingOnClickListener that calls one fragment
 * method. Every view that receives a listener is also kept in one of the viewNNN fields so that
 * unbind can detach it later. unbind reverses the constructor and may run only once; a second call
 * throws IllegalStateException.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.talmedor.app.pxwx.R;

/**
 * Holds the fragment as target until unbind runs; a null target marks the binding as released.
 */
public class LectureFragment_ViewBinding implements Unbinder {
  private LectureFragment target;

  /**
   * Each viewNNN field keeps one view whose click listener was set in the constructor, twelve in
   * all, so that unbind can still reach it after the fragment's field is cleared. The last one has
   * no fragment field at all.
   */
  private View view2131296511;

  private View view2131296512;

  private View view2131296516;

  private View view2131296518;

  private View view2131296517;

  private View view2131296515;

  private View view2131296524;

  private View view2131296508;

  private View view2131296509;

  private View view2131296525;

  private View view2131296526;

  private View view2131296534;

  /**
   * Must run on the UI thread, with source being the inflated root that contains every id below.
   * findRequiredView and findRequiredViewAsType throw an IllegalStateException instead of
   * returning null when an id is missing, and the string argument names the field or method in
   * that message.
   */
  @UiThread
  public LectureFragment_ViewBinding(final LectureFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup, because the same view is both cast into a fragment
    // field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_area, "field 'mDocArea' and method 'toggleOperatingArea'");
    // castView checks the found view against RelativeLayout and throws if the layout declares a
    // different type at this id.
    target.mDocArea = Utils.castView(view, R.id.id_lecture_doc_area, "field 'mDocArea'", RelativeLayout.class);
    view2131296511 = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before it re-enables itself, so
    // a quick double tap normally calls toggleOperatingArea only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleOperatingArea();
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which does the lookup and
    // the type check in one step and needs no viewNNN field.
    target.mDocBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_bottom_layout, "field 'mDocBottomLayout'", RelativeLayout.class);
    target.mDocProgress = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_progress, "field 'mDocProgress'", ProgressBar.class);
    // DocView and DocWebView are used here without an import, so they must resolve from the
    // com.talmedor.app.pxwx.ui.ccLive package this class is in.
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_display, "field 'mDocView'", DocView.class);
    target.mDocWebView = Utils.findRequiredViewAsType(source, R.id.id_lecture_docppt_display, "field 'mDocWebView'", DocWebView.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_back, "field 'mDocBack' and method 'docBack'");
    target.mDocBack = Utils.castView(view, R.id.id_lecture_doc_back, "field 'mDocBack'", ImageButton.class);
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_forward, "field 'mDocForward' and method 'docForward'");
    target.mDocForward = Utils.castView(view, R.id.id_lecture_doc_forward, "field 'mDocForward'", ImageButton.class);
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_img_grid, "field 'mImgGrid' and method 'showDocImgGrid'");
    target.mImgGrid = Utils.castView(view, R.id.id_lecture_doc_img_grid, "field 'mImgGrid'", ImageButton.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDocImgGrid();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen' and method 'docFullScreen'");
    target.mFullScreen = Utils.castView(view, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen'", ImageButton.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docFullScreen();
      }
    });
    target.mPrepareLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_prepare_layout, "field 'mPrepareLayout'", RelativeLayout.class);
    target.mPrepareBar = Utils.findRequiredViewAsType(source, R.id.id_lecture_pb, "field 'mPrepareBar'", ProgressBar.class);
    target.mUpdateTip = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_update_tip, "field 'mUpdateTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen' and method 'docExitFullScreen'");
    target.mExitFullScreen = Utils.castView(view, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen'", ImageButton.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docExitFullScreen();
      }
    });
    target.mVVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_v_video_layout, "field 'mVVideoLayout'", RelativeLayout.class);
    target.mHVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_h_video_layout, "field 'mHVideoLayout'", RelativeLayout.class);
    target.mVideoFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_layout, "field 'mVideoFullScreenLayout'", RelativeLayout.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_other_layout, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_mic_close, "field 'mMicClose'", ImageView.class);
    // RotateLayout comes from the rotate_layout library imported above, and the layout's view at
    // this id must be of that type.
    target.mDocRotate = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_rotate, "field 'mDocRotate'", RotateLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mVideoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_container, "field 'mVideoSurfaceContainer'", RelativeLayout.class);
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_drag_child, "field 'mDrawLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_draw_clear, "field 'mClear' and method 'doClear'");
    target.mClear = Utils.castView(view, R.id.id_lecture_draw_clear, "field 'mClear'", ImageButton.class);
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClear();
      }
    });
    target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_bar_doc_back, "field 'mBarDocBack' and method 'barDocBack'");
    target.mBarDocBack = Utils.castView(view, R.id.id_lecture_bar_doc_back, "field 'mBarDocBack'", ImageButton.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barDocBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_bar_doc_forward, "field 'mBarDocForward' and method 'barDocForward'");
    target.mBarDocForward = Utils.castView(view, R.id.id_lecture_bar_doc_forward, "field 'mBarDocForward'", ImageButton.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barDocForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_draw_paint, "field 'mDrawPaint' and method 'showPaint'");
    target.mDrawPaint = Utils.castView(view, R.id.id_lecture_draw_paint, "field 'mDrawPaint'", ImageButton.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPaint();
      }
    });
    target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_lecture_bar_doc_index, "field 'mDocIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_draw_undo, "field 'mUndo' and method 'doUndo'");
    target.mUndo = Utils.castView(view, R.id.id_lecture_draw_undo, "field 'mUndo'", ImageButton.class);
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUndo();
      }
    });
    // This view is bound only for its click: the fragment holds no field for it, so unbind clears
    // only its listener.
    view = Utils.findRequiredView(source, R.id.id_lecture_video_exit, "method 'doExitVideoFullScreen'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doExitVideoFullScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the fragment's references to the layout views; code in LectureFragment that reads
    // these fields after unbind gets null.
    target.mDocArea = null;
    target.mDocBottomLayout = null;
    target.mDocProgress = null;
    target.mDocView = null;
    target.mDocWebView = null;
    target.mDocBack = null;
    target.mDocForward = null;
    target.mImgGrid = null;
    target.mFullScreen = null;
    target.mPrepareLayout = null;
    target.mPrepareBar = null;
    target.mUpdateTip = null;
    target.mExitFullScreen = null;
    target.mVVideoLayout = null;
    target.mHVideoLayout = null;
    target.mVideoFullScreenLayout = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDocRotate = null;
    target.mVideoLayout = null;
    target.mVideoSurfaceContainer = null;
    target.mDrawLayout = null;
    target.mClear = null;
    target.mPageChangeLayout = null;
    target.mBarDocBack = null;
    target.mBarDocForward = null;
    target.mDrawPaint = null;
    target.mDocIndex = null;
    target.mUndo = null;

    // Listeners are removed through the viewNNN fields because the fragment's fields are already
    // null. Each listener captures the final target, so leaving it set would keep the fragment
    // reachable from the view.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    // view2131296534 is handled only here, since it has no matching fragment field above.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
