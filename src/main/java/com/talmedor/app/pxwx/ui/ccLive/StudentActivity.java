/*
 * Runs the student screen of an interactive class. It picks a scene fragment from the room
 * template, shows chat with text and images, and handles hand-up and mic-link requests, drawing
 * and page controls, the class countdown and the no-class and teacher-gone overlays. onCreate
 * builds the views, registers listeners on the CCInteractSession singleton and subscribes the
 * streams that already exist. Later stream and state events arrive through those listeners, mostly
 * posted to the UI thread. The activity shares the subscribed video list with the current scene
 * through ClassScene. close() sets leaving, removes the listeners and leaves the room before
 * finishing.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.User;
import com.bumptech.glide.Glide;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.UiUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import permissions.dispatcher.PermissionRequest;

/**
 * 互动课堂（学生）：按房间模板显示讲课/主视频/平铺场景，聊天（文字、图片）、举手、申请连麦、
 * 跟随老师的文档与画笔、课堂计时、未上课/老师离开提示、退出。房间状态都在 CCInteractSession 单例里。
 */
public class StudentActivity extends AppCompatActivity {

    /** 场景（模板）页面要做的事 */
    interface ClassScene {
        /**
         * Receives a fresh copy of the subscribed streams, without the share-screen stream, each
         * time that list changes or the scene is replaced.
         */
        void onStreamsChanged(List<SubscribeRemoteStream> streams);

        /**
         * Called from showOrDismissVideos() when the video button is tapped.
         */
        void toggleVideos();
    }

    /**
     * Request code for the image picker, matched in onActivityResult().
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Upper limit on message length after trimming, checked in chatSend().
     */
    private static final int MAX_CHAT_LENGTH = 300;

    RelativeLayout mOtherScenes;
    LinearLayout mNoClassLayout;
    RelativeLayout mTeacherGoneLayout;
    View mClassMsg;
    RelativeLayout mTopLayout;
    ImageButton mVideoController;
    RelativeLayout mRoomTimerLayout;
    TextView mTimerValue;
    RelativeLayout mBottomLayout;
    Button mLianmaiStyle;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    Button mChatBtn;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;
    LinearLayout mDrawLayout;
    ImageButton mDrawPaint;
    ImageButton mDrawClear;
    ImageButton mDrawTBC;
    Button mHandup;
    FrameLayout mShareScreenContainer;
    CCSurfaceRenderer mShareScreen;
    ImageView mShareScreenExit;
    FrameLayout mRemoteVideoContainer;
    SurfaceView mRemoteVideo;
    ImageView mRemoteVideoExit;
    LinearLayout mPageChangeLayout;
    TextView mDocIndex;
    ImageButton mDocBack;
    ImageButton mDocForward;

    private Unbinder unbinder;
    CCInteractSession mInteractSession;
    Fragment mSceneFragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    ChatTextAdapter chatAdapter;
    /**
     * Holds one entry per chat row, null for text rows, so a row index from the adapter maps
     * straight to its image URL.
     */
    private final List<String> chatImageUrls = new ArrayList<>();
    /**
     * Streams that have subscribed successfully, excluding the share-screen stream, which is kept
     * in shareScreenStream.
     */
    final List<SubscribeRemoteStream> streams = new ArrayList<>();
    private SubscribeRemoteStream shareScreenStream;
    /**
     * Own hand-up state, set from the handup callback and from the session's handup events.
     */
    boolean isHandup;
    /**
     * Mic-link state: IDLE, IN_MAI after a request, MAI_ING while publishing. It selects the label
     * of the mic-link button.
     */
    int maiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
    private long remainSeconds;
    private boolean barsShown = true;
    private AlertDialog inviteDialog;
    /**
     * Set once by close(); from then on, mic updates and disconnect toasts are skipped.
     */
    private boolean leaving;

    /**
     * Counts down once per second and stops posting at 0, so a start of 3 shows 02, 01 and then
     * 00, and then it stops.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            if (remainSeconds > 0) {
                remainSeconds--;
            }
            mTimerValue.setText(formatSeconds(remainSeconds));
            if (remainSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A class direction of -1 locks landscape; any other value locks portrait.
        setRequestedOrientation(BaseApplicationLike.sClassDirection == -1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_student);
        unbinder = ButterKnife.bind(this);
        mInteractSession = CCInteractSession.getInstance();

        chatAdapter = new ChatTextAdapter(this);
        // The adapter position indexes chatImageUrls; text rows hold null, so tapping them does
        // nothing.
        chatAdapter.setOnRowClickListener(new ChatTextAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position) {
                String url = chatImageUrls.get(position);
                if (url != null) {
                    mChatImageLayout.setVisibility(View.VISIBLE);
                    Glide.with(StudentActivity.this).load(url).into(mChatImage);
                }
            }
        });
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        mChatList.setAdapter(chatAdapter);

        mSceneFragment = createScene(mInteractSession.getTemplate());
        // commitNow attaches the scene synchronously, so the subscribe and notifyStreams calls
        // later in onCreate already find it.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_student_scene_container, mSceneFragment).commitNow();

        registerListeners();
        updateClassState(mInteractSession.isRoomLive());
        updateMaiButtons();
        mDrawLayout.setVisibility(mInteractSession.isAllowDraw() ? View.VISIBLE : View.GONE);
        mPageChangeLayout.setVisibility(mInteractSession.isSetupTeacher() ? View.VISIBLE : View.GONE);
        // Remaining time is the total minus the seconds since the class started: a total of 2700
        // with a start 600 s ago gives 2100, shown as "35:00".
        long last = mInteractSession.getInitLastTime();
        if (last > 0) {
            long had = (System.currentTimeMillis() - mInteractSession.getInitStartTime()) / 1000;
            startTimer(last - had);
        } else {
            mRoomTimerLayout.setVisibility(View.GONE);
        }
        // Streams that existed before this screen opened are subscribed here; later ones arrive
        // through onStreamAdded.
        for (SubscribeRemoteStream stream : mInteractSession.getSubscribeRemoteStreams()) {
            subscribe(stream);
        }
        mInteractSession.getUserCount();
    }

    /**
     * TEMPLATE_SINGLE gives the main-video scene, TEMPLATE_TILE the tiled scene, and any other
     * value the lecture scene.
     */
    static Fragment createScene(int template) {
        if (template == CCInteractSession.TEMPLATE_SINGLE) {
            return new MainVideoFragment();
        } else if (template == CCInteractSession.TEMPLATE_TILE) {
            return new TilingFragment();
        }
        return new LectureFragment();
    }

    private void registerListeners() {
        // Callbacks that touch views or activity state are posted with runOnUiThread; the few that
        // only show a toast call toast() directly.
        mInteractSession.setOnChatListener(new CCInteractSession.OnChatListener() {
            @Override
            public void onReceived(final User user, final ChatMsg chatMsg, boolean myMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addChat(user, chatMsg);
                    }
                });
            }

            @Override
            public void onError(final String des) {
                toast(des);
            }
        });
        mInteractSession.setOnClassStatusListener(new CCInteractSession.OnClassStatusListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateClassState(true);
                        UiUtils.makeText(getString(R.string.cc_class_started));
                    }
                });
            }

            @Override
            public void onStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the class ends, the local mic and hand-up state is reset so the
                        // buttons show their idle labels.
                        maiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
                        isHandup = false;
                        updateMaiButtons();
                        updateClassState(false);
                        UiUtils.makeText(getString(R.string.cc_class_stopped));
                    }
                });
            }
        });
        mInteractSession.setOnNotifyMaiStatusListener(new CCInteractSession.OnNotifyMaiStatusListener() {
            @Override
            public void onUpMai(int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upMai();
                    }
                });
            }

            @Override
            public void onDownMai() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downMai();
                    }
                });
            }
        });
        mInteractSession.setOnLianmaiModeUpdateListener(new CCInteractSession.OnLianmaiModeUpdateListener() {
            @Override
            public void onUpdate(int mode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMaiButtons();
                    }
                });
            }
        });
        mInteractSession.setOnTemplateTypeUpdateListener(new CCInteractSession.OnTemplateTypeUpdateListener() {
            @Override
            public void onTemplateUpdate(final int template) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The new template's scene, with the videos already subscribed
                        mSceneFragment = createScene(template);
                        // This variant permits the swap even after the activity's state is saved,
                        // where commitNow would throw.
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_student_scene_container, mSceneFragment).commitNowAllowingStateLoss();
                        // The new scene starts empty, so it is handed the current stream list
                        // right away.
                        notifyStreams();
                    }
                });
            }
        });
        mInteractSession.setOnNotifyStreamListener(new CCInteractSession.OnNotifyStreamListener() {
            @Override
            public void onStreamAdded(final SubscribeRemoteStream stream) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subscribe(stream);
                    }
                });
            }

            @Override
            public void onStreamRemoved(final SubscribeRemoteStream stream) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeStream(stream);
                    }
                });
            }

            @Override
            public void onStreamError() {
                toast(null);
            }
        });
        mInteractSession.setOnUserCountUpdateListener(new CCInteractSession.OnUserCountUpdateListener() {
            @Override
            public void onUpdate(final int classCount, int audienceCount) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) mClassMsg).setText(getString(R.string.cc_class_users, classCount));
                    }
                });
            }
        });
        mInteractSession.setOnRoomTimerListener(new CCInteractSession.OnRoomTimerListener() {
            @Override
            public void onTimer(final long hadTime, final long remainTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The local countdown restarts from the server's remaining time on each
                        // timer event; the elapsed value is not used.
                        startTimer(remainTime);
                    }
                });
            }

            @Override
            public void onStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(timerTick);
                        mRoomTimerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        mInteractSession.setOnKickOutListener(new CCInteractSession.OnKickOutListener() {
            @Override
            public void onKickOut() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.makeText(getString(R.string.cc_kick_out));
                        finish();
                    }
                });
            }
        });
        mInteractSession.setOnTeacherDownListener(new CCInteractSession.OnTeacherDownListener() {
            @Override
            public void onTeacherDown() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay container's visibility depends on both overlays, so it is
                        // recomputed after each change.
                        mTeacherGoneLayout.setVisibility(View.VISIBLE);
                        updateOtherScenes();
                    }
                });
            }
        });
        mInteractSession.setOnGagOneListener(new CCInteractSession.OnGagOneListener() {
            @Override
            public void onGagOne(String userId, boolean allowChat) {
                // Only a gag aimed at this user shows the toast; gags on others are ignored.
                if (!allowChat && isMe(userId)) {
                    toast(getString(R.string.cc_gag));
                }
            }
        });
        mInteractSession.setOnGagAllListener(new CCInteractSession.OnGagAllListener() {
            @Override
            public void onGag(boolean isAllow) {
                if (!isAllow) {
                    toast(getString(R.string.cc_gag));
                }
            }
        });
        mInteractSession.setOnHandupListener(new CCInteractSession.OnHandupListener() {
            @Override
            public void onHandup(String userId, final boolean handup) {
                // Hand-up events for other users are ignored; only the own state drives the
                // button.
                if (isMe(userId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isHandup = handup;
                            updateMaiButtons();
                        }
                    });
                }
            }
        });
        mInteractSession.setOnAuthDrawListener(new CCInteractSession.OnAuthDrawListener() {
            @Override
            public void onAuth(String userId, final boolean allow) {
                if (isMe(userId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDrawLayout.setVisibility(allow ? View.VISIBLE : View.GONE);
                            // When drawing is revoked in the lecture scene, the drawing mode and
                            // the paint button are turned off as well.
                            if (!allow && mSceneFragment instanceof LectureFragment) {
                                ((LectureFragment) mSceneFragment).setDrawEnabled(false);
                                mDrawPaint.setSelected(false);
                            }
                        }
                    });
                }
            }
        });
        mInteractSession.setOnSetupTeacher(new CCInteractSession.OnSetupTeacherListener() {
            @Override
            public void onChangePage(com.bokecc.sskt.doc.DocInfo docInfo, final int page) {
            }

            @Override
            public void onDocChange(com.bokecc.sskt.doc.DocInfo docInfo, int page) {
            }

            @Override
            public void onSetupTeacher(String userId, final boolean allow) {
                if (isMe(userId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPageChangeLayout.setVisibility(allow ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        });
        mInteractSession.setOnNotifyInviteListener(new CCInteractSession.OnNotifyInviteListener() {
            @Override
            public void onInvite() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInvite();
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // inviteDialog is null if no invite has been shown yet.
                        if (inviteDialog != null) {
                            inviteDialog.dismiss();
                        }
                    }
                });
            }
        });
        mInteractSession.setOnServerListener(new CCInteractSession.OnServerListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onReconnect() {
            }

            @Override
            public void onReconnecting() {
            }

            @Override
            public void onDisconnect(int src) {
                // No network-error toast is shown once close() has started leaving.
                if (!leaving) {
                    toast(getString(R.string.cc_network_error));
                }
            }
        });
    }

    private boolean isMe(String userId) {
        // A null id never matches; otherwise the id is compared with this user's pusher id.
        return userId != null && userId.equals(mInteractSession.getUserIdInPusher());
    }

    private void toast(final String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            UiUtils.showToastSafe(text);
        }
    }

    // ---------------- 课堂状态 ----------------

    void updateClassState(boolean live) {
        // The no-class overlay shows whenever the class is not live; going live also hides the
        // teacher-gone overlay.
        mNoClassLayout.setVisibility(live ? View.GONE : View.VISIBLE);
        if (live) {
            mTeacherGoneLayout.setVisibility(View.GONE);
        }
        updateOtherScenes();
    }

    private void updateOtherScenes() {
        // The container stays visible while either overlay is visible, so callers must change an
        // overlay first and then call this.
        mOtherScenes.setVisibility(mNoClassLayout.getVisibility() == View.VISIBLE
                || mTeacherGoneLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void startTimer(long remain) {
        // Any pending tick is removed first, so repeated timer events never run two countdowns. A
        // negative remain is clamped and shown as "00:00" without ticking.
        handler.removeCallbacks(timerTick);
        remainSeconds = Math.max(0, remain);
        mRoomTimerLayout.setVisibility(View.VISIBLE);
        mTimerValue.setText(formatSeconds(remainSeconds));
        if (remainSeconds > 0) {
            handler.postDelayed(timerTick, 1000);
        }
    }

    static String formatSeconds(long seconds) {
        // Minutes are not split into hours: 125 gives "02:05" and 3700 gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---------------- 视频 ----------------

    private void subscribe(final SubscribeRemoteStream stream) {
        // The share-screen stream is recorded before subscribing, so onSuccess can tell it apart
        // by identity and show it in its own view.
        if (CCInteractSession.SHARE_SCREEN_STREAM_ID.equals(stream.getUserId())) {
            shareScreenStream = stream;
        }
        try {
            mInteractSession.subscribe(stream, new CCInteractSession.AtlasCallBack<SubscribeRemoteStream>() {
                @Override
                public void onSuccess(SubscribeRemoteStream data) {
                    if (stream == shareScreenStream) {
                        showShareScreen(stream);
                    } else if (!streams.contains(stream)) {
                        streams.add(stream);
                        // When a presenter's stream arrives, the teacher-gone overlay is hidden.
                        if (stream.getUserRole() == CCInteractSession.PRESENTER) {
                            mTeacherGoneLayout.setVisibility(View.GONE);
                            updateOtherScenes();
                        }
                        notifyStreams();
                    }
                }

                @Override
                public void onFailure(String des) {
                    toast(des);
                }
            });
        } catch (StreamException e) {
            toast(e.getMessage());
        }
    }

    private void removeStream(SubscribeRemoteStream stream) {
        // The share-screen stream is matched either by instance or by its reserved user id.
        if (stream == shareScreenStream || CCInteractSession.SHARE_SCREEN_STREAM_ID.equals(stream.getUserId())) {
            exitShareScreen();
            shareScreenStream = null;
        }
        // Scenes are notified only when the list actually changed.
        if (streams.remove(stream)) {
            notifyStreams();
        }
    }

    private void notifyStreams() {
        if (mSceneFragment instanceof ClassScene) {
            ((ClassScene) mSceneFragment).onStreamsChanged(new ArrayList<>(streams));
        }
    }

    private void showShareScreen(SubscribeRemoteStream stream) {
        mShareScreenContainer.setVisibility(View.VISIBLE);
        // The surface context is set up before attaching, the same order that render() uses.
        mInteractSession.initSurfaceContext(mShareScreen);
        try {
            stream.getRemoteStream().attach(mShareScreen);
        } catch (StreamException e) {
            toast(e.getMessage());
        }
    }

    /** 把一路视频画到容器里（自己的流为 null 时画本地摄像头） */
    static void render(StudentActivity activity, SubscribeRemoteStream stream, ViewGroup container) {
        // The container is cleared first, so repeated renders replace the old renderer instead of
        // stacking a new one on it.
        container.removeAllViews();
        CCSurfaceRenderer renderer = new CCSurfaceRenderer(activity);
        container.addView(renderer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mInteractSession.initSurfaceContext(renderer);
        try {
            if (stream == null) {
                activity.mInteractSession.attachLocalCameraStream(renderer);
            } else {
                stream.getRemoteStream().attach(renderer);
            }
        } catch (StreamException e) {
            activity.toast(e.getMessage());
        }
    }

    // ---------------- 连麦 ----------------

    void updateMaiButtons() {
        if (leaving) {
            // 已离开房间，房间状态已清空
            return;
        }
        // The hand-up button shows only in auto mic-link mode.
        mHandup.setVisibility(mInteractSession.getLianmaiMode() == CCInteractSession.LIANMAI_MODE_AUTO ? View.VISIBLE : View.GONE);
        mHandup.setText(isHandup ? R.string.cc_handup_cancel : R.string.cc_handup);
        mHandup.setSelected(isHandup);
        // The mic-link button shows only when the room allows more than one stream.
        mLianmaiStyle.setVisibility(mInteractSession.getRoomMaxStreams() > 1 ? View.VISIBLE : View.GONE);
        if (maiStatus == CCInteractSession.LIANMAI_STATUS_MAI_ING) {
            mLianmaiStyle.setText(R.string.cc_lianmai_down);
        } else if (maiStatus == CCInteractSession.LIANMAI_STATUS_IN_MAI) {
            mLianmaiStyle.setText(R.string.cc_lianmai_cancel);
        } else {
            mLianmaiStyle.setText(R.string.cc_lianmai_request);
        }
        // The button is selected in any state other than IDLE.
        mLianmaiStyle.setSelected(maiStatus != CCInteractSession.LIANMAI_STATUS_IDLE);
    }

    private void upMai() {
        if (leaving) {
            return;
        }
        try {
            // If the camera fails to start, nothing is published and maiStatus is left unchanged.
            mInteractSession.initCameraStream(mInteractSession.getMediaMode());
        } catch (StreamException e) {
            toast(e.getMessage());
            return;
        }
        mInteractSession.publish(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                maiStatus = CCInteractSession.LIANMAI_STATUS_MAI_ING;
                updateMaiButtons();
                UiUtils.makeText(getString(R.string.cc_lianmai_up));
            }

            @Override
            public void onFailure(String des) {
                maiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
                updateMaiButtons();
                toast(des);
            }
        });
    }

    private void downMai() {
        // The local camera is closed whether unpublishing succeeds or fails. The state goes back
        // to IDLE at once, without waiting for the result.
        mInteractSession.unpublish(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                mInteractSession.closeLocalCameraStream();
            }

            @Override
            public void onFailure(String des) {
                mInteractSession.closeLocalCameraStream();
            }
        });
        maiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
        updateMaiButtons();
    }

    private void showInvite() {
        // The dialog is kept so that a cancelled invite can dismiss it.
        inviteDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.cc_lianmai_invite)
                .setPositiveButton(R.string.cc_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mInteractSession.acceptTeacherInvite(failureToast());
                    }
                })
                .setNegativeButton(R.string.cc_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mInteractSession.refuseTeacherInvite(failureToast());
                    }
                })
                .show();
    }

    /**
     * Builds a callback that ignores success and shows the failure text.
     */
    private CCInteractSession.AtlasCallBack<Void> failureToast() {
        return new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFailure(String des) {
                toast(des);
            }
        };
    }

    /** 申请连麦（已有摄像头、麦克风权限） */
    void doRequestMai() {
        // The action depends on the current state: while publishing it stops the link, while
        // waiting it cancels the request, and otherwise it sends a new request.
        if (maiStatus == CCInteractSession.LIANMAI_STATUS_MAI_ING) {
            mInteractSession.stopLianMai(failureToast());
        } else if (maiStatus == CCInteractSession.LIANMAI_STATUS_IN_MAI) {
            mInteractSession.cancelLianMai(new CCInteractSession.AtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {
                    maiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
                    updateMaiButtons();
                }

                @Override
                public void onFailure(String des) {
                    toast(des);
                }
            });
        } else {
            mInteractSession.requestLianMai(new CCInteractSession.AtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {
                    // The state moves to IN_MAI only if it is still IDLE, so a link that went up
                    // meanwhile is not overwritten.
                    if (maiStatus == CCInteractSession.LIANMAI_STATUS_IDLE) {
                        maiStatus = CCInteractSession.LIANMAI_STATUS_IN_MAI;
                    }
                    updateMaiButtons();
                    UiUtils.makeText(getString(R.string.cc_lianmai_requested));
                }

                @Override
                public void onFailure(String des) {
                    toast(des);
                }
            });
        }
    }

    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cc_permission_rationale)
                .setPositiveButton(R.string.cc_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed() continues the pending permission request and cancel() drops
                        // it.
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cc_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    void onNeverAskAgain() {
        UiUtils.makeText(getString(R.string.cc_permission_never_ask));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher finish the doRequestMai permission check with the result.
        StudentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // ---------------- 聊天 ----------------

    private void addChat(User user, ChatMsg chatMsg) {
        // A null user gives an empty name before the separator.
        String name = user == null ? "" : user.getUserName();
        // Type 1 is an image message: its text is stored as the URL and the row shows a
        // placeholder label.
        if (chatMsg.getType() == 1) {
            chatImageUrls.add(chatMsg.getMsg());
            chatAdapter.add(name + "：" + getString(R.string.cc_chat_image));
        } else {
            // Text rows still get a null entry, so the two lists stay index-aligned.
            chatImageUrls.add(null);
            chatAdapter.add(name + "：" + chatMsg.getMsg());
        }
        mChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void uploadPic(final byte[] image) {
        mInteractSession.getPicUploadToken(new CCInteractSession.AtlasCallBack<PicToken>() {
            @Override
            public void onSuccess(PicToken token) {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("key", token.getDir() + UUID.randomUUID().toString().replace("-", "") + ".jpg")
                        .addFormDataPart("OSSAccessKeyId", token.getAccessid())
                        .addFormDataPart("policy", token.getPolicy())
                        .addFormDataPart("signature", token.getSignature())
                        .addFormDataPart("success_action_status", "200")
                        .addFormDataPart("file", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image))
                        .build();
                // A new client per upload; enqueue runs the request asynchronously, so the result
                // is moved to the UI thread before it touches the session.
                new OkHttpClient().newCall(new Request.Builder().url(token.getHost()).post(body).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toast(getString(R.string.cc_pic_upload_failed));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String url = null;
                        try {
                            // A body that is not JSON gives null and a missing "url" gives an
                            // empty string; both lead to the upload-failed message below.
                            url = new JSONObject(response.body().string()).optString("url");
                        } catch (org.json.JSONException e) {
                            url = null;
                        }
                        final String picUrl = url;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(picUrl)) {
                                    UiUtils.makeText(getString(R.string.cc_pic_upload_failed));
                                } else {
                                    mInteractSession.sendPic(picUrl);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String des) {
                toast(des);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries a content Uri is read and uploaded.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                uploadPic(readAll(getContentResolver(), data.getData()));
            } catch (IOException e) {
                UiUtils.makeText(getString(R.string.cc_pic_upload_failed));
            }
        }
    }

    private static byte[] readAll(ContentResolver resolver, Uri uri) throws IOException {
        // A null stream from the resolver is turned into an IOException, which the caller reports
        // as a failed upload.
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no image");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads 8 KB at a time until read() returns -1 at the end of the stream; the finally
            // block always closes the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---------------- 绑定的点击 ----------------

    void classUserList() {
        List<User> users = mInteractSession.getUserList();
        StringBuilder names = new StringBuilder();
        if (users != null) {
            for (User user : users) {
                names.append(user.getUserName()).append('\n');
            }
        }
        // A null list shows a count of 0 and an empty message; trim drops the last newline.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cc_class_users, users == null ? 0 : users.size()))
                .setMessage(names.toString().trim())
                .setPositiveButton(R.string.cc_ok, null)
                .show();
    }

    void showOrDismissVideos() {
        if (mSceneFragment instanceof ClassScene) {
            ((ClassScene) mSceneFragment).toggleVideos();
        }
        // The button state flips even when the scene is not a ClassScene.
        mVideoController.setSelected(!mVideoController.isSelected());
    }

    void requestMai() {
        // The dispatcher calls doRequestMai only once the camera and microphone permissions are
        // granted.
        StudentActivityPermissionsDispatcher.doRequestMaiWithCheck(this);
    }

    void clickDismissChatLayout() {
        mChatLayout.setVisibility(View.GONE);
        mClickDismissChatLayout.setVisibility(View.GONE);
    }

    void chat() {
        mChatLayout.setVisibility(View.VISIBLE);
        mClickDismissChatLayout.setVisibility(View.VISIBLE);
        mChatInput.requestFocus();
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    void showDrawStyle() {
        // Drawing needs the session's permission; the toggle only takes effect in the lecture
        // scene.
        if (!mInteractSession.isAllowDraw()) {
            UiUtils.makeText(getString(R.string.cc_draw_not_allowed));
            return;
        }
        if (mSceneFragment instanceof LectureFragment) {
            LectureFragment lecture = (LectureFragment) mSceneFragment;
            lecture.setDrawEnabled(!lecture.isDrawEnabled());
            mDrawPaint.setSelected(lecture.isDrawEnabled());
        }
    }

    void drawClear() {
        if (mSceneFragment instanceof LectureFragment) {
            ((LectureFragment) mSceneFragment).doClear();
        }
    }

    void undo() {
        if (mSceneFragment instanceof LectureFragment) {
            ((LectureFragment) mSceneFragment).doUndo();
        }
    }

    void showActionBar() {
        barsShown = !barsShown;
        mTopLayout.setVisibility(barsShown ? View.VISIBLE : View.GONE);
        mBottomLayout.setVisibility(barsShown ? View.VISIBLE : View.GONE);
        // The button is selected while the bars are hidden.
        mDrawTBC.setSelected(!barsShown);
    }

    void autoHandup() {
        // The target state is computed before the call and applied only on success, so a failed
        // request leaves the button as it was.
        final boolean up = !isHandup;
        mInteractSession.handup(up, new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                isHandup = up;
                updateMaiButtons();
                if (up) {
                    UiUtils.makeText(getString(R.string.cc_handup_done));
                }
            }

            @Override
            public void onFailure(String des) {
                toast(des);
            }
        });
    }

    void exitShareScreen() {
        mShareScreenContainer.setVisibility(View.GONE);
        // Nothing is detached if no share-screen stream was ever seen.
        if (shareScreenStream != null) {
            try {
                shareScreenStream.getRemoteStream().detach(mShareScreen);
            } catch (StreamException e) {
                toast(e.getMessage());
            }
        }
    }

    void exitRemoteVideo() {
        mRemoteVideoContainer.setVisibility(View.GONE);
    }

    void docBack() {
        if (mSceneFragment instanceof LectureFragment) {
            ((LectureFragment) mSceneFragment).docBack();
        }
    }

    void docForward() {
        if (mSceneFragment instanceof LectureFragment) {
            ((LectureFragment) mSceneFragment).docForward();
        }
    }

    /** 文档页码（助教翻页条） */
    void showDocIndex(int page, int total) {
        // The page is zero-based: page 0 of 5 shows "1/5".
        mDocIndex.setText((page + 1) + "/" + total);
    }

    void close() {
        // Repeated calls, such as a second back press, do nothing after the first.
        if (leaving) {
            return;
        }
        leaving = true;
        // Listeners are removed before leaving, so session events no longer reach this activity.
        removeListeners();
        mInteractSession.leaveRoom(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The activity finishes whether or not leaving the room succeeded.
                finish();
            }

            @Override
            public void onFailure(String des) {
                UiUtils.makeText(getString(R.string.cc_leave_failed));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes through close(), so the room is left before the activity finishes.
        close();
    }

    void chatSend() {
        // Checks run in this order: empty after trimming, longer than 300 characters, then a gag
        // on this user or on the room.
        String msg = mChatInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            UiUtils.makeText(getString(R.string.cc_chat_empty));
            return;
        }
        if (msg.length() > MAX_CHAT_LENGTH) {
            UiUtils.makeText(getString(R.string.cc_chat_too_long));
            return;
        }
        if (mInteractSession.isGag() || mInteractSession.isRoomGag()) {
            UiUtils.makeText(getString(R.string.cc_gag));
            return;
        }
        mInteractSession.sendMsg(msg);
        // The input is cleared only after the message is handed to the session.
        mChatInput.setText("");
    }

    void openImg() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked image returns to onActivityResult under REQUEST_IMAGE.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void removeListeners() {
        // Clears each listener that registerListeners() sets.
        mInteractSession.setOnChatListener(null);
        mInteractSession.setOnClassStatusListener(null);
        mInteractSession.setOnNotifyMaiStatusListener(null);
        mInteractSession.setOnLianmaiModeUpdateListener(null);
        mInteractSession.setOnTemplateTypeUpdateListener(null);
        mInteractSession.setOnNotifyStreamListener(null);
        mInteractSession.setOnUserCountUpdateListener(null);
        mInteractSession.setOnRoomTimerListener(null);
        mInteractSession.setOnKickOutListener(null);
        mInteractSession.setOnTeacherDownListener(null);
        mInteractSession.setOnGagOneListener(null);
        mInteractSession.setOnGagAllListener(null);
        mInteractSession.setOnHandupListener(null);
        mInteractSession.setOnAuthDrawListener(null);
        mInteractSession.setOnSetupTeacher(null);
        mInteractSession.setOnNotifyInviteListener(null);
        mInteractSession.setOnServerListener(null);
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped and the listeners are cleared even if close() never ran, and
        // the views are unbound last.
        handler.removeCallbacks(timerTick);
        removeListeners();
        unbinder.unbind();
        super.onDestroy();
    }
}
