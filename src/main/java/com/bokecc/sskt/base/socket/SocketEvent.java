/*
 * Turns incoming socket.io events into calls on abstract hook methods, and sends a few outgoing
 * events. Each Emitter.Listener field takes the first event argument as a String and passes it to
 * its matching abstract method, which a subclass implements. bindInteractEvent overrides a
 * SocketManager hook and registers every listener on the inherited mSocket under its server event
 * name, so no hook fires until that method has run. On the sending side, dealWithMsg checks chat
 * text, and updateUserSetting builds a JSON payload and emits it through the inherited emit
 * method.
 */
package com.bokecc.sskt.base.socket;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.exception.BaseInitializeException;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract because this class only routes events; a concrete subclass must implement every handler
 * method declared at the bottom.
 */
public abstract class SocketEvent extends SocketManager {
    private static final String TAG = SocketEvent.class.getSimpleName();

    /**
     * Like every listener here except the teacher-down one, this casts args[0] to String. A
     * non-String payload throws ClassCastException, and an event with no arguments throws
     * ArrayIndexOutOfBoundsException, inside the socket's callback.
     */
    protected Emitter.Listener mChatMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            chatmessagelistener((String) args[0]);
        }
    };

    /**
     * Registered for "media_chat", so image chat arrives on a different event name than plain
     * chat.
     */
    protected Emitter.Listener mChatImageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            chatimagelistener((String) args[0]);
        }
    };

    //开始直播
    protected Emitter.Listener mStartLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            startlivelistener((String) args[0]);
        }
    };

    //取消直播
    protected Emitter.Listener mStopLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            stoplistener((String) args[0]);
        }
    };

    // 房间人数变化
    protected Emitter.Listener mRoomCountListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            roomusercountlistener((String) args[0]);
        }
    };

    //接收课堂公告
    protected Emitter.Listener mAnnouncementListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AnnouncementListener((String) args[0]);
        }
    };

    //接收主讲设置
    protected Emitter.Listener mRoomSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RoomSettingListener((String) args[0]);
        }
    };

    //接收主讲上下文变更
    protected Emitter.Listener mRoomContextListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RoomContextListener((String) args[0]);
        }
    };

    //接收踢出通知
    protected Emitter.Listener mKickOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            KickOutListener((String) args[0]);
        }
    };

    //排麦变化通知
    protected Emitter.Listener mQueueMaiListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            QueueMaiListener((String) args[0]);
        }
    };

    //开始点名
    protected Emitter.Listener mStartRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            StartRollCallListener((String) args[0]);
        }
    };

    //接收点名列表
    protected Emitter.Listener mRollCallListListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RollCallListListener((String) args[0]);
        }
    };

    //点名通知
    protected Emitter.Listener mAnswerRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AnswerRollCallListener((String) args[0]);
        }
    };

    //翻页广播
    protected Emitter.Listener mPageChangeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PageChangeListener((String) args[0]);
        }
    };

    //ppt动画
    protected Emitter.Listener mPPtAnimationListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PPtAnimationListener((String) args[0]);
        }
    };

    //画笔广播
    protected Emitter.Listener mDrawListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            drawlistener((String) args[0]);
        }
    };

    //用户设置变更广播
    protected Emitter.Listener mUserSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            usersettinglistener((String) args[0]);
        }
    };

    //老师离开，异常退出
    protected Emitter.Listener mTeacherDownListener = new Emitter.Listener() {
        // The payload is ignored here, so "warn_teacher_selfdown" works even when it carries no
        // arguments.
        @Override
        public void call(Object... args) {
            teacherdownlistener();
        }
    };
    //房间计时器广播
    protected Emitter.Listener mRoomTimerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            roomtimerlistener((String) args[0]);
        }
    };

    //开始答题
    protected Emitter.Listener mStartAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            startanswerlistener((String) args[0]);
        }
    };

    //停止答题
    protected Emitter.Listener mStopAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            stopanswerlistener((String) args[0]);
        }
    };

    //统计结果
    protected Emitter.Listener mAnswerResultListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            answerresultlistener((String) args[0]);
        }
    };

    //锁定全体
    protected Emitter.Listener mLockListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            locklistener((String) args[0]);
        }
    };

    /**
     * Passes the "device_fail" payload unchanged to devicefaillistener.
     */
    protected Emitter.Listener mDeviceFailListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            devicefaillistener((String) args[0]);
        }
    };

    /**
     * Passes the "router" payload unchanged to routerlistener.
     */
    protected Emitter.Listener mRouterListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            routerlistener((String) args[0]);
        }
    };

    /**
     * Maps 25 event names to the 25 listener fields one-to-one. Because each registration uses the
     * stored field instance rather than a new lambda, the exact registered object stays reachable
     * through these fields. The order of the calls does not matter, since each event name is bound
     * independently.
     */
    @Override
    protected void bindInteractEvent() {
        mSocket.on("chat_message", mChatMessageListener);
        mSocket.on("media_chat", mChatImageListener);
        mSocket.on("publish_stream", mStartLiveListener);
        mSocket.on("end_stream", mStopLiveListener);
        mSocket.on("room_user_count", mRoomCountListener);
        mSocket.on("announcement", mAnnouncementListener);
        mSocket.on("switch_settings", mRoomSettingListener);
        mSocket.on("room_context", mRoomContextListener);
        mSocket.on("kick_out", mKickOutListener);
        // "speak_context" feeds the mic-queue hook QueueMaiListener, so the event name and the
        // handler name differ.
        mSocket.on("speak_context", mQueueMaiListener);
        mSocket.on("start_rollcall", mStartRollCallListener);
        mSocket.on("rollcall_list", mRollCallListListener);
        mSocket.on("answer_rollcall", mAnswerRollCallListener);
        mSocket.on("page_change", mPageChangeListener);
        mSocket.on("animation_change", mPPtAnimationListener);
        mSocket.on("draw", mDrawListener);
        mSocket.on("switch_user_settings", mUserSettingListener);
        // Its handler takes no arguments; see the listener field above.
        mSocket.on("warn_teacher_selfdown", mTeacherDownListener);
        mSocket.on("room_timer", mRoomTimerListener);
        // The three vote events feed the answer hooks: start_vote goes to startanswerlistener,
        // stop_vote to stopanswerlistener, and vote_result to answerresultlistener.
        mSocket.on("start_vote", mStartAnswerListener);
        mSocket.on("stop_vote", mStopAnswerListener);
        mSocket.on("vote_result", mAnswerResultListener);
        mSocket.on("speak_lock", mLockListener);
        mSocket.on("device_fail", mDeviceFailListener);
        mSocket.on("router", mRouterListener);
    }

    /**
     * 校验待发送的聊天消息，为空或超过300字符时抛出异常
     */
    protected void dealWithMsg(String msg) throws BaseInitializeException {
        // TextUtils.isEmpty is true for both null and "", so a null message is rejected here
        // before msg.length() is reached.
        if (TextUtils.isEmpty(msg)) {
            throw new BaseInitializeException("禁止发送空消息");
        } else if (msg.length() > 300) {
            throw new BaseInitializeException("聊天内容超出字符限制");
        } else {
            // The message is only logged on success and nothing is sent here. The caller must send
            // the message after this returns without throwing.
            Log.i(TAG, "send chat message [ " + msg + " ]");
        }
    }

    /**
     * Mutates the caller's jsonObject in place. It adds or overwrites the keys "userId" and
     * "value" and keeps any other keys. For example, isOpen=true and userId "u1" produce
     * {…,"userId":"u1","value":"true"}.
     */
    protected void updateUserSetting(JSONObject jsonObject, boolean isOpen, String userId) throws JSONException {
        jsonObject.put("userId", userId);
        // The flag is stored as the string "true" or "false", not as a JSON boolean.
        jsonObject.put("value", String.valueOf(isOpen));
        Log.e(TAG, jsonObject.toString());
        // The payload is emitted as serialized text, not as a JSONObject. The event name is the
        // same one bindInteractEvent subscribes mUserSettingListener to.
        emit("switch_user_settings", jsonObject.toString());
    }

    /**
     * 以下为listener给出的接口
     */
    //聊天消息
    protected abstract void chatmessagelistener(String msg);

    //图片消息
    protected abstract void chatimagelistener(String msg);

    //开始直播
    protected abstract void startlivelistener(String msg);

    //停止直播
    protected abstract void stoplistener(String msg);

    //人数变化
    protected abstract void roomusercountlistener(String msg);

    //接收课堂公告
    protected abstract void AnnouncementListener(String msg);

    //接收主讲设置
    protected abstract void RoomSettingListener(String msg);

    //接收主讲上下文变更
    protected abstract void RoomContextListener(String msg);

    //接收踢出通知
    protected abstract void KickOutListener(String msg);

    //排麦变化通知
    protected abstract void QueueMaiListener(String msg);

    //开始点名
    protected abstract void StartRollCallListener(String msg);

    //接收点名列表
    protected abstract void RollCallListListener(String msg);

    //点名通知
    protected abstract void AnswerRollCallListener(String msg);

    //翻页广播
    protected abstract void PageChangeListener(String msg);

    //ppt动画
    protected abstract void PPtAnimationListener(String msg);

    //线上画笔广播
    protected abstract void drawlistener(String msg);

    //用户设置广播
    protected abstract void usersettinglistener(String msg);

    //房间计时广播
    protected abstract void roomtimerlistener(String msg);

    //开始答题
    protected abstract void startanswerlistener(String msg);

    //结束答题
    protected abstract void stopanswerlistener(String msg);

    //统计结果
    protected abstract void answerresultlistener(String msg);

    //教师离开
    protected abstract void teacherdownlistener();

    /**
     * Receives the "speak_lock" payload.
     */
    protected abstract void locklistener(String msg);

    /**
     * Receives the "device_fail" payload.
     */
    protected abstract void devicefaillistener(String msg);

    /**
     * Receives the "router" payload.
     */
    protected abstract void routerlistener(String msg);

}
