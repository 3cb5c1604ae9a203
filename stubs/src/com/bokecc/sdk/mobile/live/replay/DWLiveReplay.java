/*
 * Stands in for the CC live viewer SDK's DWLiveReplay (served by no registry; a replay service with its
 * player). Login checks the ids and answers through the listener on the main thread; the replay it opens
 * carries no recorded chat or questions and its player (DWReplayPlayer) shows nothing.
 */
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.ArrayList;

public class DWLiveReplay {
    private static DWLiveReplay instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private boolean secure;
    private boolean loggedIn;
    private DWLiveReplayListener listener;
    private DocView docView;
    private DWReplayPlayer player;

    public static synchronized DWLiveReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveReplay();
        }
        return instance;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.loginListener = listener;
        this.loginInfo = info;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener l = loginListener;
        final ReplayLoginInfo info = loginInfo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (info == null || TextUtils.isEmpty(info.getUserId()) || TextUtils.isEmpty(info.getRoomId())
                        || TextUtils.isEmpty(info.getLiveId()) || TextUtils.isEmpty(info.getRecordId())) {
                    loggedIn = false;
                    l.onException(new DWLiveException("登录失败：回放信息不完整"));
                    return;
                }
                loggedIn = true;
                l.onLogin(new TemplateInfo(true, true, true));
            }
        });
    }

    public ReplayLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context) {
        this.listener = listener;
    }

    public void setDocView(DocView docView) {
        this.docView = docView;
    }

    /** Opens the replay on the surface and returns its player, not yet playing. */
    public DWReplayPlayer start(Surface surface) {
        player = new DWReplayPlayer();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!loggedIn) {
                    listener.onException(new DWLiveException("未登录"));
                    return;
                }
                listener.onChatMessage(new ArrayList<ReplayChatMsg>());
                listener.onQuestionAnswer(new ArrayList<ReplayQAMsg>());
            }
        });
        return player;
    }

    public DWReplayPlayer getPlayer() {
        return player;
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void onDestroy() {
        stop();
        player = null;
        listener = null;
        docView = null;
    }
}
