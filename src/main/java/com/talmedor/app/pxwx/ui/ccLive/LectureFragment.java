/*
 * Lecture scene: shows the teacher's document in DocView and DocWebView, the chosen video stream
 * in a small window that can open full screen, page-turn controls for the assistant teacher and
 * pen tools for users allowed to draw. The session gets both document views in onCreateView and
 * pushes pages and strokes into them. DocView reports page changes and finished strokes back here
 * through OnDocListener. Button handlers such as changePage, doClear and doUndo forward turns,
 * clears and undos to the session.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.doc.PageInfo;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 讲课模板：老师的文档（含动画课件与画笔）占主要区域，老师视频在旁边的小窗里，可全屏。
 */
public class LectureFragment extends Fragment implements StudentActivity.ClassScene, DocView.OnDocListener {

    RelativeLayout mDocArea;
    RelativeLayout mDocBottomLayout;
    ProgressBar mDocProgress;
    DocView mDocView;
    DocWebView mDocWebView;
    ImageButton mDocBack;
    ImageButton mDocForward;
    ImageButton mImgGrid;
    ImageButton mFullScreen;
    RelativeLayout mPrepareLayout;
    ProgressBar mPrepareBar;
    TextView mUpdateTip;
    ImageButton mExitFullScreen;
    RelativeLayout mVVideoLayout;
    RelativeLayout mHVideoLayout;
    RelativeLayout mVideoFullScreenLayout;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    RotateLayout mDocRotate;
    RelativeLayout mVideoLayout;
    RelativeLayout mVideoSurfaceContainer;
    LinearLayout mDrawLayout;
    ImageButton mClear;
    LinearLayout mPageChangeLayout;
    ImageButton mBarDocBack;
    ImageButton mBarDocForward;
    ImageButton mDrawPaint;
    TextView mDocIndex;
    ImageButton mUndo;

    private Unbinder unbinder;
    private CCInteractSession mInteractSession;
    private SubscribeRemoteStream mainStream;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture, container, false);
        // Views are bound before any of them are used below; the binding is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mInteractSession = CCInteractSession.getInstance();
        // -1 is treated as a landscape class: the video window moves from the vertical container
        // into the horizontal one beside the document, and docExitFullScreen restores this same
        // arrangement.
        if (BaseApplicationLike.sClassDirection == -1) {
            // 横屏：视频小窗放到文档右侧
            mVVideoLayout.removeView(mVideoLayout);
            mHVideoLayout.addView(mVideoLayout);
            mHVideoLayout.setVisibility(View.VISIBLE);
            mVVideoLayout.setVisibility(View.GONE);
        }
        // Pen tools show only when the session allows drawing, and page controls only for the
        // assistant teacher; both are read once, when the view is created.
        mDrawLayout.setVisibility(mInteractSession.isAllowDraw() ? View.VISIBLE : View.GONE);
        mPageChangeLayout.setVisibility(mInteractSession.isSetupTeacher() ? View.VISIBLE : View.GONE);
        mVideoSurfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoFullScreen();
            }
        });
        mDocView.setOnDocListener(this);
        // From here the session delivers pages and strokes to the two views, which call back
        // onPageChanged and onLineDrawn.
        mInteractSession.setDocView(mDocView, mDocWebView);
        return view;
    }

    // ---------------- 视频 ----------------

    @Override
    public void onStreamsChanged(List<SubscribeRemoteStream> streams) {
        SubscribeRemoteStream main = null;
        for (SubscribeRemoteStream stream : streams) {
            // The presenter stream is preferred, otherwise the first stream is used; with no
            // streams, both the small and the full-screen containers are emptied.
            if (stream.getUserRole() == CCInteractSession.PRESENTER) {
                main = stream;
                break;
            }
        }
        if (main == null && !streams.isEmpty()) {
            main = streams.get(0);
        }
        mainStream = main;
        if (main == null) {
            mVideoSurfaceContainer.removeAllViews();
            mSurfaceContainer.removeAllViews();
            return;
        }
        StudentActivity.render((StudentActivity) getActivity(), main, mVideoSurfaceContainer);
        // These overlays mark a main stream whose video or audio is turned off.
        mOtherLayout.setVisibility(main.isAllowVideo() ? View.GONE : View.VISIBLE);
        mMicClose.setVisibility(main.isAllowAudio() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void toggleVideos() {
        mVideoLayout.setVisibility(mVideoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showVideoFullScreen() {
        // Full screen does nothing until a main stream exists.
        if (mainStream == null) {
            return;
        }
        mVideoFullScreenLayout.setVisibility(View.VISIBLE);
        StudentActivity.render((StudentActivity) getActivity(), mainStream, mSurfaceContainer);
    }

    void doExitVideoFullScreen() {
        mVideoFullScreenLayout.setVisibility(View.GONE);
        // The full-screen surface is removed so the stream renders only in the small window again.
        mSurfaceContainer.removeAllViews();
    }

    // ---------------- 文档 ----------------

    @Override
    public void onPageChanged(PageInfo pageInfo) {
        mPrepareLayout.setVisibility(View.GONE);
        mDocProgress.setVisibility(View.GONE);
        // Pages that do not use the SDK hide the animated slide so the static image in DocView
        // shows.
        if (!pageInfo.isUseSDK()) {
            mDocWebView.setVisibility(View.GONE);
        }
        // The index is shown one-based, so page index 2 of 10 reads 3/10.
        mDocIndex.setText((pageInfo.getPageIndex() + 1) + "/" + pageInfo.getTotalPage());
        ((StudentActivity) getActivity()).showDocIndex(pageInfo.getPageIndex(), pageInfo.getTotalPage());
    }

    @Override
    public void onLineDrawn(String drawId, ArrayList<LinePoint> points, String color, float thickness, int width, int height) {
        // DocView reports strokes only while it has a page, so page is not null here.
        PageInfo page = mDocView.getPageInfo();
        mInteractSession.sendLine(page.getFileName(), page.getPageIndex(), page.getDocId(), width, height, color, thickness, points, drawId);
    }

    void toggleOperatingArea() {
        mDocBottomLayout.setVisibility(mDocBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** 助教翻页 */
    private void changePage(int delta) {
        // Turning needs a page and the assistant teacher role, each failing with its own message;
        // a target outside 0..totalPage-1 is ignored without a message.
        PageInfo page = mDocView.getPageInfo();
        if (page == null) {
            UiUtils.makeText(getString(R.string.cc_no_doc));
            return;
        }
        if (!mInteractSession.isSetupTeacher()) {
            UiUtils.makeText(getString(R.string.cc_doc_no_auth));
            return;
        }
        int target = page.getPageIndex() + delta;
        if (target < 0 || target >= page.getTotalPage()) {
            return;
        }
        // The target image URL replaces the trailing number before .jpg, so .../3.jpg becomes
        // .../4.jpg for target 4; a URL not ending that way is sent unchanged.
        String url = page.getPageUrl().replaceFirst("/\\d+\\.jpg$", "/" + target + ".jpg");
        mInteractSession.docPageChange(page.getDocId(), page.getFileName(), page.getTotalPage(), url, page.isUseSDK(), target);
    }

    void docBack() {
        changePage(-1);
    }

    void docForward() {
        changePage(1);
    }

    void barDocBack() {
        changePage(-1);
    }

    void barDocForward() {
        changePage(1);
    }

    void showDocImgGrid() {
        PageInfo page = mDocView.getPageInfo();
        if (page == null) {
            UiUtils.makeText(getString(R.string.cc_no_doc));
        } else {
            UiUtils.makeText(getString(R.string.cc_doc_pages, page.getTotalPage(), page.getPageIndex() + 1));
        }
    }

    void docFullScreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Both video containers are hidden so the document fills the landscape screen.
        mVVideoLayout.setVisibility(View.GONE);
        mHVideoLayout.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.GONE);
        mExitFullScreen.setVisibility(View.VISIBLE);
    }

    void docExitFullScreen() {
        boolean landscape = BaseApplicationLike.sClassDirection == -1;
        // Orientation and video placement are restored from the class direction, as in
        // onCreateView.
        getActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVVideoLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
        mHVideoLayout.setVisibility(landscape ? View.VISIBLE : View.GONE);
        mFullScreen.setVisibility(View.VISIBLE);
        mExitFullScreen.setVisibility(View.GONE);
    }

    // ---------------- 画笔 ----------------

    boolean isDrawEnabled() {
        return mDocView.isDrawEnabled();
    }

    void setDrawEnabled(boolean enabled) {
        mDocView.setDrawEnabled(enabled);
        // Keeps the pen button's selected state matching DocView.
        mDrawPaint.setSelected(enabled);
    }

    void showPaint() {
        // Toggling needs drawing permission; without it, only a message is shown.
        if (!mInteractSession.isAllowDraw()) {
            UiUtils.makeText(getString(R.string.cc_draw_not_allowed));
            return;
        }
        setDrawEnabled(!isDrawEnabled());
    }

    void doClear() {
        PageInfo page = mDocView.getPageInfo();
        if (page == null || !mInteractSession.isAllowDraw()) {
            return;
        }
        // The page is cleared locally first, then a clear with a fresh random id goes to the room.
        mDocView.clearPage();
        mInteractSession.clear(page.getFileName(), page.getPageIndex(), page.getDocId(), UUID.randomUUID().toString().replace("-", ""));
    }

    void doUndo() {
        PageInfo page = mDocView.getPageInfo();
        if (page == null) {
            return;
        }
        // Only an own stroke on the current page is undone; when there is none, nothing is sent.
        String drawId = mDocView.undoMine();
        if (drawId != null) {
            mInteractSession.undo(page.getFileName(), page.getPageIndex(), page.getDocId(), drawId);
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
