/*
 * Stands in for the CC live viewer SDK's DWLive (served by no registry; a live-video service with its
 * player). Login checks the ids and answers through the listener on the main thread; the room it joins
 * is a plain one: chat and questions the viewer sends come back to the room's listener, the player
 * shows nothing, no broadcaster ever answers a call (RTC) request.
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DWLive {

    public enum PlayStatus {PREPARING, PLAYING}

    public enum PlayMode {VIDEO, SOUND}

    private static DWLive instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private boolean secure;
    private Viewer viewer;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private DWLiveListener listener;
    private DocView docView;
    private Surface surface;
    private PlayMode playMode = PlayMode.VIDEO;
    private int playSource;
    private boolean playing;
    private boolean rtcRequested;
    private int questionCount;

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean isSecure() {
        return secure;
    }

    public void startLogin() {
        final DWLiveLoginListener l = loginListener;
        final LoginInfo info = loginInfo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())) {
                    viewer = null;
                    l.onException(new DWLiveException("登录失败：房间ID或用户ID为空"));
                    return;
                }
                String name = TextUtils.isEmpty(info.getViewerName()) ? info.getUserId() : info.getViewerName();
                viewer = new Viewer(info.getUserId(), name);
                roomInfo = new RoomInfo(info.getRoomId(), info.getRoomId(), "");
                templateInfo = new TemplateInfo(true, true, true);
                l.onLogin(templateInfo, viewer, roomInfo, new PublishInfo(false));
            }
        });
    }

    public Viewer getViewer() {
        return viewer;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context) {
        this.listener = listener;
    }

    public void setDocView(DocView docView) {
        this.docView = docView;
    }

    /** Starts watching; the stand-in's player draws nothing on the surface. */
    public void start(Surface surface) {
        this.surface = surface;
        if (viewer == null) {
            deliverException(new DWLiveException("未登录"));
            return;
        }
        playing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playing) {
                    listener.onLiveStatus(PlayStatus.PLAYING);
                    listener.onUserCountMessage(1);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        surface = null;
    }

    public void onDestroy() {
        stop();
        listener = null;
        docView = null;
        rtcRequested = false;
    }

    public List<String> getPlayLines() {
        return Arrays.asList("线路1");
    }

    public int getPlaySource() {
        return playSource;
    }

    public void changePlaySource(Surface surface, int source) {
        this.surface = surface;
        this.playSource = source;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void changePlayMode(Surface surface, PlayMode mode) {
        this.surface = surface;
        this.playMode = mode;
    }

    public void sendPublicChatMsg(String msg) {
        if (viewer == null || listener == null) {
            return;
        }
        final ChatMessage chat = new ChatMessage(viewer.getId(), viewer.getName(), msg, now());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublicChatMessage(chat);
                }
            }
        });
    }

    public void sendQuestionMsg(String content) {
        if (viewer == null || listener == null) {
            return;
        }
        final Question question = new Question(String.valueOf(++questionCount), content, viewer.getId(), viewer.getName(), now());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuestion(question);
                }
            }
        });
    }

    /** Asks the broadcaster for a call; audioOnly keeps the camera off. */
    public void startRtcConnect(boolean audioOnly) {
        rtcRequested = true;
    }

    public void disConnectApplySpeak() {
        rtcRequested = false;
    }

    public boolean isRtcRequested() {
        return rtcRequested;
    }

    private void deliverException(final DWLiveException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onException(e);
                }
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
