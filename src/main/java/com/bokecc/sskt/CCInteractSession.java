/*
 * Runs one interactive-classroom session as a lazily created singleton, and it ties together three
 * channels. The socket event callbacks inherited from SocketEvent parse server JSON, update shared
 * room state and forward it to the registered listeners. CCAtlasClient publishes and subscribes
 * the media streams, and RoomApi carries the request/response calls. The shared state is
 * interactBean, which is filled when a join succeeds, plus roomContext with its online users,
 * liveStatus and five stream lists that connect media-server events to users. The expected order
 * is login, then joinRoom, then initCameraStream, then publish; leaveRoom or releaseAll clear
 * everything. Join, leave, publish, unpublish and external-output work run one at a time on a
 * private "Room Thread" looper, while whiteboard drawing is posted to the main looper.
 */
package com.bokecc.sskt;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.CCBaseBean;
import com.bokecc.sskt.base.CCCityBean;
import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.ConnectionStatsWrapper;
import com.bokecc.sskt.base.LocalStreamConfig;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.CCCityListSet;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.ChatPublic;
import com.bokecc.sskt.bean.Count;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.NamedResult;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.Room;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SpeakRotate;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;
import com.bokecc.sskt.exception.ChatMsgIllegalException;
import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.net.NetStatusReceive;
import com.bokecc.sskt.net.Observer;
import com.bokecc.sskt.util.JsonUtil;
import com.bokecc.sskt.util.LogUtil;
import com.intel.webrtc.base.LocalCameraStreamParameters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

/**
 * CC即时通讯
 */
public class CCInteractSession
        extends
        SocketEvent {

    private static final String TAG = CCInteractSession.class.getSimpleName();
    private Context mContext;
    private IDocView docView;
    private IPPTView pptView;
    private DocInfo docInfo;

    /**
     * Set only by login and compared against PRESENTER, TALKER and AUDITOR. It decides which
     * operations are allowed, which socket events reach listeners, and which bitrate
     * initCameraStream uses.
     */
    private int role;
    private String userId;
    /**
     * The room id given to login. Nearly every RoomApi call reuses it, and so do
     * addExternalOutput's target suffix and the doc calls when no room id is passed.
     */
    private String roomId;
    private String areaCode;
    /**
     * Stored when RoomApi.login succeeds and passed to atlasClient.join in ROOM_JOIN. joinRoom
     * should therefore only run after login has reported success.
     */
    private String sessionId;

    /**
     * Parsed from the join response on the Room Thread and set to null by resetRoomState and
     * releaseState. Every guarded getter throws InitializeException while it is null, and the
     * socket handlers dereference it directly.
     */
    private CCInteractBean interactBean;
    /**
     * Holds the online user list. RoomContextListener replaces it, and QueueMaiListener swaps in a
     * new list. Stream pairing, lock, setting and kick logic all search this list.
     */
    private RoomContext roomContext;
    /**
     * Reset to -1, so the first room context after a reset is always accepted. RoomContextListener
     * ignores any context whose timestamp is not strictly greater, while QueueMaiListener
     * overwrites this value without comparing.
     */
    private long roomTimestamp;
    /**
     * Guards registerNetReceiver so the broadcast receiver is registered at most once. It is also
     * the reason unregisterNetReceiver only unregisters when something is actually registered.
     */
    private boolean netReceiverRegistered;
    /** 直播状态 0-未开始 1-直播中 */
    private int liveStatus;
    /** 当前点名信息 */
    private NamedInfo namedInfo;
    /** 已回应点名的用户 */
    private ArrayList<String> studentNamedList = new ArrayList<>();
    private NetStatusReceive netStatusReceiver;
    /*
     * 监听器
     */
    private OnChatListener chatListener;
    /**
     * Each listener lives in a single slot filled by its setter. A later setter call replaces the
     * earlier listener rather than adding a second one.
     */
    private OnAnnouncementListener announcementListener;
    private OnUserListUpdateListener userListListener;
    private OnUserCountUpdateListener userCountListener;
    private OnGagOneListener gagOneListener;
    private OnHandupListener handupListener;
    private OnLockListener lockListener;
    private OnAuthDrawListener authDrawListener;
    private OnTeacherSetupTeacherListener teacherSetupPageListener;
    private OnSetupTeacherListener setupTeacherListener;
    private OnAudioListener audioListener;
    private OnVideoListener videoListener;
    private OnGagAllListener gagAllListener;
    private OnKickOutListener kickOutListener;
    private OnQueueMaiUpdateListener queueMaiListener;
    private OnNotifyMaiStatusListener notifyMaiStatusListener;
    private OnNotifyStreamListener notifyStreamListener;
    private OnClassStatusListener classStatusListener;
    private OnNotifyInviteListener notifyInviteListener;
    private OnMediaModeUpdateListener mediaModeListener;
    private OnLianmaiModeUpdateListener lianmaiModeListener;
    private OnFollowUpdateListener followListener;
    private OnTemplateTypeUpdateListener templateTypeListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnStartNamedListener startNamedListener;
    private OnServerListener serverListener;
    private OnReceivePublishError publishErrorListener;
    private OnVideoControlListener videoControlListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnPublishBreakOffListener publishBreakOffListener;

    /*
     * 本地媒体流
     */
    private CCStream localStream;
    /**
     * Created in the constructor and again by joinRoom whenever it is null. releaseAll and
     * releaseState set it to null, so methods that dereference it directly (pauseAudio,
     * switchCamera, subscribe, setRegion) need a join after any release.
     */
    private CCAtlasClient atlasClient;
    /**
     * Written by publish and read later from other threads. The atlas observer passes it to
     * reportPublishResult when the local stream shows up, and the PUBLISH_STREAM failure path uses
     * it too. A second publish before the first finishes replaces it.
     */
    private AtlasCallBack<Void> publishCallBack;
    /**
     * Written by addExternalOutput and read when ADD_EXTERNALOUTPUT completes. Overlapping
     * requests therefore report to whichever callback was stored last.
     */
    private AtlasCallBack<Void> externalOutputCallBack;
    private AtlasCallBack<Void> removeExternalOutputCallBack;
    /**
     * The shared EGL context handed to every renderer in initSurfaceContext. It is replaced when
     * joinRoom builds a new atlas client, so renderers initialised before that keep the old
     * context.
     */
    private EglBase eglBase;
    /**
     * Runs on the dedicated "Room Thread" looper. Join, leave, publish, unpublish and
     * external-output requests run there in the order they were queued, off the caller's thread.
     */
    private RoomHandler roomHandler;
    /**
     * Bound to the main looper so whiteboard drawing, both live strokes and restored history,
     * reaches docView on the UI thread.
     */
    private DrawHandler drawHandler;
    private long publishStartTime;
    /**
     * 发布状态
     * 0-没有发布
     * 1-已经发布
     * 2-正在停止发布
     * 3-停止发布失败
     */
    private int publishState = 0;
    /** 本地主动修改音频后，忽略一次服务器回传的音频设置 */
    private boolean skipAudioBroadcast = false;
    /** 本地主动修改视频后，忽略一次服务器回传的视频设置 */
    private boolean skipVideoBroadcast = false;

    /**
     * 用户是否被老师邀请当中
     */
    private boolean inviteSent = false;
    /** 音频开关是否是房间状态更新 */
    private boolean inAllowAudioUpdate = false;
    /** 自定义设置相机类型 */
    private LocalCameraStreamParameters.CameraType cameraType = LocalCameraStreamParameters.CameraType.FRONT;
    /** 自定义设置相机帧率 */
    private int fps = 15;
    /** 自定义设置相机分辨率 */
    private int resolution = 1;
    /** 是否离开房间 */
    private boolean leaving = false;
    /** 本地流是否已停止推流 */
    private boolean unpublished = false;
    /** 被禁言的用户ID */
    private ArrayList<String> auditorGagList;
    /** 推流成功后，被下麦时需要通知一次 */
    private boolean pendingDownMai;

    /*
     * 远程媒体流
     * 1. subscribedStreams 已订阅成功的流
     * 2. remoteStreams 房间内新增的远程流
     * 3. removedStreams 已被移除的流
     * 4. notifiedStreams 已通知出去的流
     * 5. subscribeRemoteStreams 可供订阅的流
     */
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    /**
     * Holds the raw media-server streams from onStreamAdded, leaving out mixed and local ones.
     * addRemoteStreams(1) searches it to find the stream for a user who has become MAI_ING. All
     * five lists are CopyOnWriteArrayList, so iterating one while another thread changes it works
     * on a snapshot and does not throw.
     */
    private CopyOnWriteArrayList<CCStream> remoteStreams;
    /**
     * Every stream the media server removes is appended here and stays until a reset or leave.
     * subscribe refuses these streams up front, and SubscribeCallBack rejects them after the fact.
     */
    private CopyOnWriteArrayList<CCStream> removedStreams;
    /**
     * Records the entries already passed to notifyStreamListener.onStreamAdded. addRemoteStreams
     * uses it to avoid announcing a stream twice, and the removal paths use it to find which entry
     * to report as removed.
     */
    private CopyOnWriteArrayList<SubscribeRemoteStream> notifiedStreams;
    /**
     * The entries the app may subscribe to; getSubscribeRemoteStreams returns this same list.
     * SubscribeCallBack takes an entry out when a subscription succeeds, and UnsubscribeCallBack
     * puts a fresh one back.
     */
    private CopyOnWriteArrayList<SubscribeRemoteStream> subscribeRemoteStreams;

    /**
     * Created on the first getInstance call. Because construction requires CCInteractSDK to be
     * initialised, the first getInstance call throws if that has not happened.
     */
    private static CCInteractSession sInstance;

    /**
     * Used as the userId and userName of the synthetic entry built for a type-3 stream in
     * onStreamAdded. Screen streams have no matching online user, so this gives them an identity.
     */
    public static final String SHARE_SCREEN_STREAM_ID = "isScreen";
    public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";

    /**
     * The lianmai modes are compared in the invite, handup and cancel methods. LIANMAI_MODE_FREE
     * makes those teacher/student invite calls fail, and only LIANMAI_MODE_AUTO lets a user call
     * handup.
     */
    public static final int LIANMAI_MODE_FREE = 0;
    public static final int LIANMAI_MODE_NAMED = 1;
    public static final int LIANMAI_MODE_AUTO = 3;

    /**
     * The lianmai status values are compared as pairs of getLianmaiStatusPre() and
     * getLianmaiStatus() in the user-list handlers to detect transitions such as IDLE to
     * INVITE_MAI or MAI_ING to IDLE.
     */
    public static final int LIANMAI_STATUS_IDLE = 0;
    /** 用户正在排麦 */
    public static final int LIANMAI_STATUS_IN_MAI = 1;
    /** 用户正在上麦 */
    public static final int LIANMAI_STATUS_UP_MAI = 2;
    /** 用户正在连麦 */
    public static final int LIANMAI_STATUS_MAI_ING = 3;
    /** 用户被老师邀请连麦中 */
    public static final int LIANMAI_STATUS_INVITE_MAI = 4;

    /**
     * The template values are distinct bit values. In this file only TEMPLATE_SINGLE is compared,
     * in changeMainStreamInSingleTemplate; the rest are passed through to the server and
     * listeners.
     */
    public static final int TEMPLATE_SPEAK = 0x01;
    public static final int TEMPLATE_SINGLE = 0x02;
    public static final int TEMPLATE_TILE = 0x04;
    public static final int TEMPLATE_DOUBLE_TEACHER = 0x10;

    /**
     * MEDIA_MODE_AUDIO makes toggleVideo refuse. When a TALKER passes it to initCameraStream, the
     * camera stream starts with video disabled and that change is broadcast.
     */
    public static final int MEDIA_MODE_AUDIO = 0;
    public static final int MEDIA_MODE_BOTH = 1;

    /** 低码率 */
    public static final int Bitrate_Level1 = 100;
    /**
     * The bitrate levels are sent unchanged through changeRoomStudentBitrate or
     * changeRoomTeacherBitrate. On success they are stored in interactBean and used as
     * videoBitrate by the next initCameraStream.
     */
    public static final int Bitrate_Level2 = 200;
    public static final int Bitrate_Level3 = 300;
    public static final int Bitrate_Level4 = 500;
    public static final int Bitrate_Level5 = 1000;

    /**
     * 角色
     */
    /** 老师 */
    public static final int PRESENTER = 0;
    /** 连麦者 */
    public static final int TALKER = 1;
    /** 听众 */
    public static final int AUDITOR = 2;

    /**
     * 平台
     */
    public static final int PC = 0;
    /**
     * Platform values collected by the PlatForm IntDef. No method in this file compares against
     * them.
     */
    public static final int MOBILE = 1;

    /**
     * 源
     */
    public static final int PLATFORM_NETWORK = 1;
    /**
     * Identifies the source in onDisconnect. PLATFORM_NETWORK comes from the connectivity
     * observer, PLATFORM_ATLAS from the media-server observer, and PLATFORM_PUSHER from the socket
     * disconnect listener.
     */
    public static final int PLATFORM_ATLAS = 2;
    public static final int PLATFORM_PUSHER = 3;

    /**
     * 连麦轮训状态
     */
    /** 轮训未开始或停止 */
    public static final int ROTATE_STATUS_CLOSE = 0;
    /** 轮训已经开始 */
    public static final int ROTATE_STATUS_OPEN = 1;
    /** 轮训信息修改 */
    public static final int ROTATE_STATUS_MODIFY = 2;

    /**
     * These IntDef annotations use source retention. They only let lint check the int arguments
     * and leave nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ PRESENTER, TALKER, AUDITOR })
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ LIANMAI_STATUS_IDLE, LIANMAI_STATUS_IN_MAI, LIANMAI_STATUS_UP_MAI, LIANMAI_STATUS_MAI_ING, LIANMAI_STATUS_INVITE_MAI })
    public @interface LianmaiStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ MEDIA_MODE_AUDIO, MEDIA_MODE_BOTH })
    public @interface MediaMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ LIANMAI_MODE_FREE, LIANMAI_MODE_NAMED, LIANMAI_MODE_AUTO })
    public @interface LianmaiMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ PC, MOBILE })
    public @interface PlatForm {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ Bitrate_Level1, Bitrate_Level2, Bitrate_Level3, Bitrate_Level4, Bitrate_Level5 })
    public @interface BitrateLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ TEMPLATE_SPEAK, TEMPLATE_SINGLE, TEMPLATE_TILE, TEMPLATE_DOUBLE_TEACHER })
    public @interface Template {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ ROTATE_STATUS_OPEN, ROTATE_STATUS_CLOSE, ROTATE_STATUS_MODIFY })
    public @interface RotateStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ PLATFORM_NETWORK, PLATFORM_ATLAS, PLATFORM_PUSHER })
    public @interface DisconnectSrc {
    }

    /** 网络状态变化时通知断开 */
    private Observer netStatusObserver = new Observer() {
        // Reports a network-sourced disconnect whenever NetStatusReceive calls update. Unlike the
        // atlas observer it does not check the leaving flag.
        @Override
        public void update() {
            if(null != serverListener) {
                serverListener.onDisconnect(PLATFORM_NETWORK);
            }
        }
    };

    /** 媒体服务器的流变化监听 */
    private CCAtlasClient.AtlasClientObserver atlasObserver = new CCAtlasClient.AtlasClientObserver() {
        // The check on leaving keeps the media connection closing during leaveRoom from being
        // reported to the app as a server disconnect.
        @Override
        public void onServerDisconnected() {
            if(!leaving && null != serverListener) {
                serverListener.onDisconnect(PLATFORM_ATLAS);
            }
        }

        // Sorts streams by type. Type 2 is only logged. The local stream being echoed back
        // completes the publish. Any other stream is stored in remoteStreams: type 3 becomes a
        // screen-share entry at once, and every other type is paired with its owner through
        // addRemoteStreams(0).
        @Override
        public void onStreamAdded(CCStream remoteStream) {
            LogUtil.i(TAG, "onStreamAdded");
            if(remoteStream.getStreamType() == 2) {
                LogUtil.i(TAG, "current RemoteStream is RemoteMixedStream");
            } else if(remoteStream.isRemoteIsLocal()) {
                LogUtil.i(TAG, "current RemoteStream is local stream");
                // The publish callback is only settled here, after the media server shows the
                // local stream and RoomApi accepts status "1". A successful PUBLISH_STREAM alone
                // never calls publishCallBack.
                reportPublishResult("1", localStream.getStreamId(), publishCallBack, "");
            } else {
                remoteStreams.add(remoteStream);
                if(remoteStream.getStreamType() == 3) {
                    LogUtil.i(TAG, "current RemoteStream is screen stream [ " + remoteStream.getStreamId() + " ]");
                    // A screen stream has no online user, so the entry gets a fixed id and name
                    // with audio and video allowed. It is added to notifiedStreams and
                    // subscribeRemoteStreams even when no stream listener is registered.
                    SubscribeRemoteStream subRemoteStream = new SubscribeRemoteStream();
                    subRemoteStream.setRemoteStream(remoteStream);
                    subRemoteStream.setUserRole(TALKER);
                    subRemoteStream.setUserId(SHARE_SCREEN_STREAM_ID);
                    subRemoteStream.setUserName(SHARE_SCREEN_STREAM_NAME);
                    subRemoteStream.setAllowVideo(true);
                    subRemoteStream.setAllowAudio(true);
                    notifiedStreams.add(subRemoteStream);
                    subscribeRemoteStreams.add(subRemoteStream);
                    if(null != notifyStreamListener) {
                        LogUtil.i(TAG, "notify from atlas");
                        notifyStreamListener.onStreamAdded(subRemoteStream);
                    }
                } else {
                    LogUtil.i(TAG, "onStreamAdded current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
                    // If roomContext is not loaded yet, addRemoteStreams returns at once and the
                    // stream waits in remoteStreams. It is announced later when a user-list update
                    // calls addRemoteStreams(1) for its owner.
                    addRemoteStreams(0, remoteStream, null);
                }
            }
        }

        // The stream goes into removedStreams first so any later subscribe to it fails. A remote
        // stream, or the local one after a deliberate unpublish, kicks its owner from lianmai and
        // is cleared from the lists. A local stream dropped without unpublish makes this user
        // leave lianmai.
        @Override
        public void onStreamRemoved(CCStream remoteStream) {
            LogUtil.i(TAG, "onStreamRemoved current RemoteStream is lianmai stream [ " + remoteStream.getStreamId() + " ]");
            removedStreams.add(remoteStream);
            if(!remoteStream.isRemoteIsLocal() || unpublished) {
                for (SubscribeRemoteStream subRemoteStream : notifiedStreams) {
                    if(!subRemoteStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
                        continue;
                    }
                    /** 老师的流被移除且不是主动停止推流，通知服务器老师异常下麦 */
                    if(subRemoteStream.getUserRole() == PRESENTER) {
                        try {
                            if(publishState != 2) {
                                sendWarnSelfDown(subRemoteStream.getUserId());
                                publishState = 0;
                            }
                        } catch (JSONException e) {}
                    }
                    // kickUserFromLianmai only sends the request when this session is PRESENTER.
                    // With a null callback, the permission refusal on other roles is silent.
                    kickUserFromLianmai(subRemoteStream.getUserId(), null);
                    break;
                }
                // updateRemoteStreams(0) matches by stream id and drops the stream from
                // remoteStreams and subscribeRemoteStreams, and from notifiedStreams when a
                // listener is present, reporting it as removed.
                updateRemoteStreams(0, remoteStream, null);
            } else {
                LogUtil.i(TAG, "current RemoteStream is local stream");
                // This path is reached only when the local stream vanishes while unpublished is
                // false. stopLianMai then asks the server to take this user off the mic.
                stopLianMai(null);
            }
        }

        @Override
        public void onStreamError(String streamId, String errorMessage) {
            // Only errors on this session's own local stream are reported. Errors for remote
            // stream ids are dropped.
            if(localStream != null && localStream.getStreamId().equals(streamId) && null != notifyStreamListener) {
                notifyStreamListener.onStreamError();
            }
        }
    };

    /**
     * Throws InitializeException if CCInteractSDK has no instance. It then builds the atlas
     * client, registers the observer before anything can arrive, and creates all stream lists
     * empty.
     */
    public CCInteractSession() {
        ensureSdkInitialized();
        mContext = CCInteractSDK.getInstance().getContext();
        auditorGagList = new ArrayList<>();
        atlasClient = new CCAtlasClient(mContext);
        atlasClient.addAtlasObserver(atlasObserver);
        eglBase = atlasClient.getEglBase();
        // The HandlerThread started here lives as long as the singleton. Its looper is what keeps
        // room operations in order, one at a time.
        HandlerThread roomHandleThread = new HandlerThread("Room Thread");
        roomHandleThread.start();
        roomHandler = new RoomHandler(roomHandleThread.getLooper());
        drawHandler = new DrawHandler(Looper.getMainLooper());

        subscribedStreams = new CopyOnWriteArrayList<CCStream>();
        remoteStreams = new CopyOnWriteArrayList<CCStream>();
        removedStreams = new CopyOnWriteArrayList<CCStream>();
        notifiedStreams = new CopyOnWriteArrayList<SubscribeRemoteStream>();
        subscribeRemoteStreams = new CopyOnWriteArrayList<>();
    }

    /************************************************************平台监听**********************************************************/
    @Override
    protected void onConnect() {
        // The connect, reconnecting and reconnect socket states are forwarded as they are. The
        // only translation happens in onDisconnect, which is tagged with a source constant.
        if(null != serverListener) {
            serverListener.onConnect();
        }
    }

    @Override
    protected void onReconnecting() {
        if(null != serverListener) {
            serverListener.onReconnecting();
        }
    }

    @Override
    protected void onReconnect() {
        if(null != serverListener) {
            serverListener.onReconnect();
        }
    }

    /**********************************************************SOCKET消息监听*****************************************************************/
    @Override
    protected void chatmessagelistener(String json) {
        try {
            ChatPublic chatPublic = JsonUtil.parseChatMsg(json);
            if(null != chatListener) {
                // myMsg is true when the sender's id equals the id from the join response. That
                // makes interactBean a precondition for receiving chat.
                chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(), chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
            }
        } catch (JSONException e) {
            if(null != chatListener) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void chatimagelistener(String json) {
        try {
            ChatPublic chatPublic = JsonUtil.parseChatImageMessage(json);
            if(null != chatListener) {
                chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(), chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
            }
        } catch (JSONException e) {
            if(null != chatListener) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void startlivelistener(String s) {
        // Acts only on the change to live. A repeated start event does not reset liveTime, which
        // is stored as the current epoch milliseconds and later used as the base for the draw and
        // animation "time" offsets.
        if(liveStatus != 1) {
            interactBean.setLiveTime(System.currentTimeMillis() + "");
            liveStatus = 1;
            if(null != classStatusListener) {
                classStatusListener.onStart();
            }
        }
    }

    @Override
    protected void stoplistener(String s) {
        // Acts only on the change out of live. It clears any pending roll call and resets audio
        // and video to allowed for this user and every online user. For this user's own entry it
        // also re-enables the local tracks and reports both as broadcast changes.
        if(liveStatus != 0) {
            namedInfo = null;
            liveStatus = 0;
            if(null != classStatusListener) {
                classStatusListener.onStop();
            }
            if(null != roomTimerListener) {
                roomTimerListener.onStop();
            }
            /** 下课后默认是允许的 */
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);
            if(roomContext != null && roomContext.getOnLineUsers() != null) {
                for (User user : roomContext.getOnLineUsers()) {
                    user.getUserSetting().setAllowAudio(true);
                    user.getUserSetting().setAllowVideo(true);
                    /** 恢复回调回去 */
                    if(user.getUserId().equals(interactBean.getUserId())) {
                        if(localStream != null) {
                            localStream.enableVideo();
                            localStream.enableAudio();
                        }
                        if(null != audioListener) {
                            audioListener.onAudio(user.getUserId(), true, true);
                        }
                        if(null != videoListener) {
                            videoListener.onVideo(user.getUserId(), true, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void roomusercountlistener(String s) {
        try {
            // The class and audience counts come from the socket. getUserCount only emits the
            // request, and the answer arrives here.
            Count count = JsonUtil.parseUserCount(s);
            if(null != userCountListener) {
                userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnnouncementListener(String s) {
        try {
            Announcement announcement = JsonUtil.parseAnnouncement(s);
            if(null != announcementListener) {
                announcementListener.onAnnouncement(announcement);
            }
        } catch (JSONException e) {
            if(null != announcementListener) {
                announcementListener.onError(e.getMessage());
            }
        }
    }

    @Override
    protected void RoomSettingListener(String s) {
        try {
            /** 解析房间设置的状态变化 */
            ArrayList<String> changeds = JsonUtil.parseChangeAction(s);
            JsonUtil.parseSetting(s, interactBean);

            /** 处理房间状态转变的各个信息 */
            for (String item : changeds) {
                switch (item) {
                    case "video_mode" :
                        if(null != mediaModeListener) {
                            mediaModeListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    case "allow_chat" :
                        if(null != gagAllListener) {
                            gagAllListener.onGag(interactBean.isAllowChat());
                        }
                        break;
                    case "allow_audio" :
                        // This return leaves the whole method, not just the switch. For the
                        // presenter, any keys after allow_audio in the same message are not
                        // processed.
                        if(role == PRESENTER) {
                            return;
                        }
                        /** 在更新的时候需要判断更新后是否允许 */
                        inAllowAudioUpdate = true;
                        if(interactBean.isAllAllowAudio()) {
                            enableAudio(true);
                        } else {
                            disableAudio(true);
                        }
                        inAllowAudioUpdate = false;
                        break;
                    case "classtype" :
                        if(null != lianmaiModeListener) {
                            lianmaiModeListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    case "talker_bitrate" :

                        break;
                    case "publisher_bitrate" :

                        break;
                    case "templatetype" :
                        if(null != templateTypeListener) {
                            templateTypeListener.onTemplateUpdate(interactBean.getTemplate());
                        }
                        break;
                    case "is_follow" :
                        if(null != followListener) {
                            followListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    case "allow_speak" :
                        // A missing user list returns from the whole method, so later keys in
                        // changeds are skipped here as well.
                        if(roomContext == null || roomContext.getOnLineUsers() == null) {
                            return;
                        }
                        for (User user : roomContext.getOnLineUsers()) {
                            if(interactBean.getUserId().equals(user.getUserId())) {
                                /** 发言设置变更时，正在连麦的自己需要下麦 */
                                if(user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING && null != notifyMaiStatusListener) {
                                    notifyMaiStatusListener.onDownMai();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomContextListener(String s) {
        try {
            // The previous user list is kept before parsing, so notifyRemovedStreams can compare
            // the old list against the new one.
            ArrayList<User> users = null;
            if(roomContext != null) {
                users = roomContext.getOnLineUsers();
            }
            long timeStamp = JsonUtil.parseTimestamp(s);
            // Example: with roomTimestamp at 500, a context stamped 480 is dropped and one stamped
            // 520 is applied. Note that this method never writes roomTimestamp itself.
            if(timeStamp > roomTimestamp) {
                roomContext = JsonUtil.parseRoomContext(s, roomContext, interactBean);

                // 判断新用户列表是否删除了旧用户列表中的某些用户
                // 如果一个用户从连麦中状态被踢出列表那么需要移除其流
                notifyRemovedStreams(users);

                for (User user : roomContext.getOnLineUsers()) {
                    // For this non-presenter user, reaching UP_MAI from IDLE, IN_MAI or INVITE_MAI
                    // fires onUpMai with the previous status, unless the user entry already
                    // reports isUpmai.
                    if(user.getUserRole() != PRESENTER && user.getUserId().equals(interactBean.getUserId()) &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI &&
                            (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE ||
                                    user.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI ||
                                    user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI)) {
                        if(null != notifyMaiStatusListener && !user.isUpmai()) {
                            notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                        }
                    }

                    /** 被老师抱下麦，需要清理结束本地的推流和移除远程用户，走个通知 */
                    if(user.getUserRole() != PRESENTER && user.getUserId().equals(interactBean.getUserId()) &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_IDLE &&
                            user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING) {
                        // pendingDownMai is armed by a successful publish and cleared here. Each
                        // publish therefore yields at most one onDownMai when this user goes from
                        // MAI_ING back to IDLE.
                        if(pendingDownMai && null != notifyMaiStatusListener) {
                            pendingDownMai = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                    }

                    // Every MAI_ING user is offered to addRemoteStreams(1), which skips users
                    // without a stream id and streams already in notifiedStreams.
                    if(user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                        addRemoteStreams(1, null, user);
                    }
                }
                if(null != userListListener) {
                    userListListener.onUpdate(roomContext.getOnLineUsers());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void KickOutListener(String s) {
        try {
            String userId = JsonUtil.parseUserId(s);
            // Only a non-empty userId in the message is required. kickOutListener fires from the
            // leave callback on the Room Thread, and only if the atlas leave succeeds.
            if(!TextUtils.isEmpty(userId)) {
                leaveRoom(new AtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if(kickOutListener != null) {
                            kickOutListener.onKickOut();
                        }
                    }

                    @Override
                    public void onFailure(String des) {}
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void QueueMaiListener(String s) {
        try {
            // Runs only once a room context exists. Unlike RoomContextListener there is no
            // timestamp comparison: the timestamp is copied and the new list is always applied.
            if(roomContext != null && roomContext.getOnLineUsers() != null) {
                ArrayList<User> users = roomContext.getOnLineUsers();

                roomTimestamp = JsonUtil.parseTimestamp(s);
                ArrayList<User> newUsers = JsonUtil.parseOnLineUsers(s, roomContext.getOnLineUsers());
                roomContext.setOnLineUsers(newUsers);

                // 判断新用户列表是否删除了旧用户列表中的某些用户
                // 如果一个用户从连麦中状态被踢出列表那么需要移除其流
                notifyRemovedStreams(users);

                for (User user : newUsers) {
                    if(user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                        addRemoteStreams(1, null, user);
                    }
                    // inviteSent is cleared whenever this user's status is anything other than
                    // INVITE_MAI, so the next invite produces a fresh onInvite.
                    if(user.getUserId().equals(interactBean.getUserId()) && user.getLianmaiStatus() != LIANMAI_STATUS_INVITE_MAI) {
                        inviteSent = false;
                    }

                    /** 收到老师的连麦邀请 */
                    if(user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE && user.getLianmaiStatus() == LIANMAI_STATUS_INVITE_MAI && user.getUserId().equals(interactBean.getUserId()) &&
                            !inviteSent) {
                        inviteSent = true;
                        if (null != notifyInviteListener) {
                            notifyInviteListener.onInvite();
                        }
                    }

                    // INVITE_MAI back to IDLE for this user means the invitation was withdrawn or
                    // refused, and it is reported as onCancel.
                    if(user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI && user.getLianmaiStatus() == LIANMAI_STATUS_IDLE &&
                            user.getUserId().equals(interactBean.getUserId())) {
                        if(null != notifyInviteListener) {
                            notifyInviteListener.onCancel();
                        }
                    }

                    // Any user, not just this one, who drops from MAI_ING to IDLE has their
                    // announced stream taken down through updateRemoteStreams(1).
                    if(user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_IDLE) {
                        updateRemoteStreams(1, null, user);
                    }

                    if(user.getUserRole() != PRESENTER && user.getUserId().equals(interactBean.getUserId()) &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI &&
                            (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE ||
                            user.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI ||
                            user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI)) {
                        if(null != notifyMaiStatusListener && !user.isUpmai()) {
                            notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                        }
                    }

                    /** 被老师抱下麦，需要立刻清理推流 */
                    if(user.getUserRole() != PRESENTER && user.getUserId().equals(interactBean.getUserId()) &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_IDLE &&
                            user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING) {
                        if(pendingDownMai && null != notifyMaiStatusListener) {
                            pendingDownMai = false;
                            notifyMaiStatusListener.onDownMai();
                        }
                    }
                }
                if(null != queueMaiListener) {
                    queueMaiListener.onUpdate(newUsers);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 老师点名开始 */
    @Override
    protected void StartRollCallListener(String s) {
        try {
            // namedInfo is kept for studentNamed to answer with. Only a TALKER is told about the
            // roll call, together with its duration.
            namedInfo = JsonUtil.parseNamedInfo(s);
            if(role == TALKER && receiveNamedListener != null) {
                receiveNamedListener.onReceived(namedInfo.getDuration());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 点名结果 */
    @Override
    protected void RollCallListListener(String s) {
        try {
            // Each new roll-call result clears the list of users who answered, so answers are
            // counted per roll call.
            studentNamedList.clear();
            NamedResult namedResult = JsonUtil.parseNamedResult(s);
            if(role == PRESENTER && mRollCallListListener != null) {
                startNamedListener.onStartNamedResult(namedResult.isAllow(), namedResult.getNamedids());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 学生回应点名 */
    @Override
    protected void AnswerRollCallListener(String s) {
        try {
            String userId = JsonUtil.parseUserId(s);
            // Duplicate answers are ignored. The listener receives the list before the new id is
            // added: with [a] stored, b answering fires (b, [a]) and the list becomes [a, b]. The
            // listener holds the same list object that is then changed.
            if (!studentNamedList.contains(userId)) {
                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(userId, studentNamedList);
                }
                studentNamedList.add(userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PageChangeListener(String s) {
        try {
            // 课件切换
            if (docView != null) {
                LogUtil.e(TAG, s);
                JSONObject pageJsonObject = new JSONObject(s);
                PageInfo pageInfo = new PageInfo(pageJsonObject.getJSONObject("value"));
                int totalPage = pageJsonObject.getJSONObject("value")
                        .getInt("totalPage");
                // 连麦者需要保存当前课件信息
                if (role == TALKER) {
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(totalPage);
                    docInfo.setRoomId(roomId);
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    ArrayList<String> allImgUrls = new ArrayList<String>();
                    // Builds one image URL per page from the room segment of the current page URL,
                    // taken between the end of the fixed prefix and index 65. With totalPage 3 the
                    // URLs end in /0.jpg, /1.jpg and /2.jpg. A shorter page URL makes substring
                    // throw StringIndexOutOfBoundsException, which this catch does not handle.
                    for (int i = 0; i < totalPage; i++) {
                        String roomid = pageInfo.getPageUrl()
                                .substring("http://image.cloud.example/image/".length(), 65);
                        String imgUrl = "http://image.cloud.example/image/" + roomid + "/" + pageInfo.getDocId() + "/" + i + ".jpg";
                        allImgUrls.add(imgUrl);
                    }

                    docInfo.setPosition(pageInfo.getPageIndex());
                    docInfo.setAllImgUrls(allImgUrls);
                    // isSetupTeacher is the value last set by an allow_assistant update for this
                    // TALKER. It starts as false.
                    docInfo.setSetupTeacher(isSetupTeacher);
                    if (setupTeacherListener != null) {
                        setupTeacherListener.onDocChange(docInfo, docInfo.getPosition());
                    }
                }

                if(role == PRESENTER && teacherSetupPageListener != null) {
                    teacherSetupPageListener.onTeacherSetupTeacher(pageInfo.getPageIndex());
                }
                // The background is set for every role after the role-specific bookkeeping above.
                docView.setDocBackground(pageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** PPT动画 */
    @Override
    protected void PPtAnimationListener(String s) {
        try {
            if (docView != null) {
                LogUtil.e(TAG, s);
                JSONObject json = new JSONObject(s);
                JSONObject value = json.getJSONObject("value");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("docid", value.get("docid"));
                jsonObject.put("step", value.get("step"));
                jsonObject.put("page", value.get("page"));
                // docInfo must already have been created for a TALKER by a page change or restored
                // page history before a step can be recorded.
                if (role == TALKER) {
                    docInfo.setStep(jsonObject.getInt("step"));
                }
                // pptView is only set together with docView in setDocView, which is why the
                // docView test above covers it too.
                pptView.setPPTDocBackground(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawlistener(String s) {
        try {
            LogUtil.e(TAG, s);
            if (docView != null) {
                // Only value.data is posted, with what 1. DrawHandler chooses the single-stroke
                // drawContent because the object is a JSONObject.
                Message msg = new Message();
                msg.obj = new JSONObject(s).getJSONObject("value")
                        .getJSONObject("data");
                msg.what = 1;
                drawHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void usersettinglistener(String s) {
        try {
            UserSettingResult userSettingResult = JsonUtil.parseUserSetting(s);

            /** 普通用户设置不影响老师的设置 */
            if(roomContext != null && roomContext.getOnLineUsers() != null) {
                for (User user : roomContext.getOnLineUsers()) {
                    if(user.getUserId().equals(userSettingResult.getUserId())) {
                        boolean allowchat = user.getUserSetting().isAllowChat();
                        boolean allowdraw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSettingResult.getUserSetting());
                        if (userSettingResult.getChanged().equals("reset")) {
                            user.getUserSetting().setAllowChat(allowchat);
                            user.getUserSetting().setAllowDraw(allowdraw);
                        }

                        break;
                    }
                }
            }

            // The same replace-and-preserve rule is applied to this user's own setting in
            // interactBean.
            if(interactBean.getUserId().equals(userSettingResult.getUserId())) {
                boolean allowchat = interactBean.getUserSetting().isAllowChat();
                boolean allowdraw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSettingResult.getUserSetting());
                if (userSettingResult.getChanged().equals("reset")) {
                    interactBean.getUserSetting().setAllowChat(allowchat);
                    interactBean.getUserSetting().setAllowDraw(allowdraw);
                }
            }

            switch (userSettingResult.getChanged()) {
                case "reset" :
                    // A reset applies both audio and video with isbroadcast true. Individual
                    // allow_audio and allow_video changes below pass false.
                    applyAudioSetting(userSettingResult, true);
                    applyVideoSetting(userSettingResult, true);
                    break;
                case "hand_up" :
                    if(null != handupListener) {
                        handupListener.onHandup(userSettingResult.getUserId(), userSettingResult.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat" :
                    if(null != gagOneListener) {
                        gagOneListener.onGagOne(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_draw" :
                    if(null != authDrawListener) {
                        authDrawListener.onAuth(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowDraw());
                    }
                    break;
                case "allow_video" :
                    applyVideoSetting(userSettingResult, false);
                    break;
                case "allow_audio" :
                    applyAudioSetting(userSettingResult, false);
                    break;
                case "allow_assistant" :
                    if(null != setupTeacherListener) {
                        // docInfo and isSetupTeacher are only updated for a TALKER when
                        // setupTeacherListener is registered. docInfo must already exist from a
                        // page change.
                        if (role == TALKER) {
                            docInfo.setSetupTeacher(userSettingResult.getUserSetting().isSetupTeacher());
                            isSetupTeacher = userSettingResult.getUserSetting().isSetupTeacher();
                            setupTeacherListener.onChangePage(docInfo, docInfo.getPosition());
                        }
                        setupTeacherListener.onSetupTeacher(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void teacherdownlistener() {
        if(null != teacherDownListener) {
            teacherDownListener.onTeacherDown();
        }
    }

    @Override
    protected void roomtimerlistener(String s) {
        try {
            long[] time = JsonUtil.parseRoomTimer(s);
            if(null != roomTimerListener) {
                // time[0] and time[1] become the interface's hadTime and remainTime. A negative
                // remaining value ends the timer with onStop instead.
                if(time[1] < 0) {
                    roomTimerListener.onStop();
                } else {
                    roomTimerListener.onTimer(time[0], time[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 答题开始 */
    @Override
    protected void startanswerlistener(String s) {
        try {
            Vote vote = JsonUtil.parseVote(s);
            if(null != rollCallListener) {
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 答题结束 */
    @Override
    protected void stopanswerlistener(String s) {
        try {
            String voteId = JsonUtil.parseVoteId(s);
            if(null != rollCallListener) {
                rollCallListener.onStop(voteId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void answerresultlistener(String s) {
        try {
            VoteResult voteResult = JsonUtil.parseVoteResult(s);
            if(null != rollCallListener) {
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void locklistener(String s) {
        try {
            JSONObject jsonObject = JsonUtil.parseLockData(s);
            final String userid = jsonObject.getString("id");
            final boolean lock = jsonObject.getBoolean("lock");
            // The listener is called before interactBean and the user list are updated, so a
            // listener reading isLock() sees the value from before this message.
            if(null != lockListener) {
                lockListener.onLock(userid, lock);
            }
            if(interactBean.getUserId().equals(userid)) {
                interactBean.setLock(lock);
            }
            for (User user : roomContext.getOnLineUsers()) {
                if(user.getUserId().equals(userid)) {
                    user.setLock(lock);
                }
            }
        } catch (final JSONException e) {}
    }

    @Override
    protected void devicefaillistener(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if(null != publishErrorListener) {
                publishErrorListener.onError(jsonObject.getString("userid"), jsonObject.getString("name"));
            }
        } catch (final JSONException e) {}
    }

    @Override
    protected void routerlistener(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String action = JsonUtil.parseRouterAction(s);
            switch (action) {
                case "avMedia" :
                    JSONObject json = new JSONObject();
                    json.put("type", jsonObject.getString("type"));
                    json.put("handler", jsonObject.getString("handler"));
                    if(!jsonObject.has("msg")) {
                        // In org.json, putting a null value removes the key. Whether "msg" is
                        // missing or holds the literal string "null", the forwarded object has no
                        // msg key.
                        json.put("msg", (JSONObject) null);
                    } else {
                        if(jsonObject.getString("msg").equals("null")) {
                            json.put("msg", (JSONObject) null);
                        } else {
                            json.put("msg", jsonObject.getJSONObject("msg"));
                        }
                    }
                    if(null != interludeMediaListener) {
                        interludeMediaListener.onInterlude(json);
                    }
                    break;
                case "video_scale" :
                    JSONObject VideoControl = new JSONObject();
                    VideoControl.put("type", jsonObject.getString("type"));
                    VideoControl.put("streamid", jsonObject.getString("streamid"));
                    // The stream id is resolved to its owner. If no online user owns it, or the
                    // list is not loaded, videoControlListener is not called.
                    if(roomContext != null && roomContext.getOnLineUsers() != null) {
                        for (User user : roomContext.getOnLineUsers()) {
                            if(user.getStreamId().equals(VideoControl.getString("streamid"))) {
                                if(null != videoControlListener) {
                                    videoControlListener.OnVideoControl(user.getUserId(), VideoControl.getString("type"));
                                }
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            Log.e(TAG, "call: [ " + e.toString() + " ]");
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static CCInteractSession getInstance() {
        // Double-checked creation: the unsynchronised check skips locking once the instance
        // exists, and the second check inside the lock prevents two threads from both constructing
        // it.
        if (sInstance == null) {
            synchronized (CCInteractSession.class) {
                if (sInstance == null) {
                    sInstance = new CCInteractSession();
                }
            }
        }
        return sInstance;
    }

    private void ensureSdkInitialized() {
        // Used as a precondition by the constructor and most public methods. Without
        // CCInteractSDK.init() they throw InitializeException.
        if (CCInteractSDK.getInstance() == null) {
            throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
        }
    }

    public void initSurfaceContext(CCSurfaceRenderer renderer) {
        // A renderer must be initialised with the session's shared EGL context before
        // attachLocalCameraStream or remote rendering. A null renderer is ignored.
        if (renderer != null) {
            renderer.init(eglBase.getEglBaseContext(), null);
        }
    }

    public void initSurfaceContext(CCSurfaceRenderer renderer , RendererCommon.RendererEvents rendererEvents) {
        if(renderer != null) {
            renderer.init(eglBase.getEglBaseContext(), rendererEvents);
        }
    }

    public void setDocView(IDocView docView, IPPTView pptView) {
        this.docView = docView;
        this.pptView = pptView;
        // Needs a joined session because it reads interactBean. On success and only while live,
        // history is restored in order: page, then animation, then drawings. The page step comes
        // first so a TALKER's docInfo exists before the animation step is recorded. Failures and
        // JSON errors are ignored.
        RoomApi.getHistory(mContext, userId, roomId, interactBean.getUserSessionId(), new RoomApi.Callback<JSONObject>() {
            @Override
            public void onFailed(String des) {}

            @Override
            public void onSuccess(JSONObject data) {
                if (isRoomLive()) {
                    try {
                        restorePageHistory(data.getJSONArray("pageChange"));
                        restoreAnimationHistory(data.getJSONArray("pageChange"), data.getJSONArray("animation"));
                        restoreDrawHistory(data.getJSONArray("draw"));
                    } catch (JSONException e) {}
                }
            }
        });
    }

    private void restorePageHistory(JSONArray json) throws JSONException {
        // Only the last page-change entry matters, since it is the current page. An empty array
        // changes nothing.
        if (json.length() > 0) {
            JSONObject jsonobject = (JSONObject) json.get(json.length() - 1);
            int totalPage = jsonobject.getInt("docTotalPage");
            PageInfo pageInfo = new PageInfo();
            pageInfo.setHistoryPageInfo(jsonobject);
            // 连麦者需要保存当前课件信息
            if (role == TALKER) {
                docInfo = new DocInfo();
                docInfo.setDocId(pageInfo.getDocId());
                docInfo.setName(pageInfo.getFileName());
                docInfo.setPageTotalNum(totalPage);
                docInfo.setRoomId(roomId);
                docInfo.setUseSDK(pageInfo.isUseSDK());
                ArrayList<String> allImgUrls = new ArrayList<String>();
                // Builds the same per-page image URL list as PageChangeListener, using the same
                // substring bounds and the same exposure to a short URL.
                for (int i = 0; i < totalPage; i++) {
                    String roomid = pageInfo.getPageUrl().substring("http://image.cloud.example/image/".length(), 65);
                    String imgUrl = "http://image.cloud.example/image/" + roomid + "/" + pageInfo.getDocId() + "/" + i + ".jpg";
                    allImgUrls.add(imgUrl);
                }
                docInfo.setAllImgUrls(allImgUrls);
                docInfo.setPosition(pageInfo.getPageIndex());
            }
            docView.setDocBackground(pageInfo);
        }
    }

    private void restoreAnimationHistory(JSONArray pageJson, JSONArray pptjson) throws JSONException {
        if (pageJson.length() > 0 && pptjson.length() > 0) {
            JSONObject pageJsonObject = (JSONObject) pageJson.get(pageJson.length() - 1);
            JSONObject pptJsonObject = (JSONObject) pptjson.get(pptjson.length() - 1);
            // The last animation is applied only if it belongs to the last page's doc and page and
            // is not older than it. Example: a page entry at time 120 with an animation at 100 for
            // the same page is stale, so the plain page background is used.
            if (pageJsonObject.getString("docId")
                    .equals(pptJsonObject.getString("docId")) && pageJsonObject.getString("pageNum")
                    .equals(pptJsonObject.getString("pageNum")) && pageJsonObject.getInt("time") <= pptJsonObject.getInt("time")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("docid", pptJsonObject.get("docId"));
                jsonObject.put("step", pptJsonObject.get("step"));
                jsonObject.put("page", pptJsonObject.get("pageNum"));
                if (role == TALKER) {
                    docInfo.setStep(jsonObject.getInt("step"));
                }
                pptView.setPPTHistory(jsonObject);
            } else {
                Log.e(TAG, "not available animation data");
                pptView.setNOPPTDocBackground();
            }
        }
    }

    private void restoreDrawHistory(JSONArray json) throws JSONException {
        // The whole draw history array is posted with what 0. DrawHandler dispatches on the
        // object's type, so the JSONArray overload replays every stroke.
        Message msg = new Message();
        msg.obj = json;
        msg.what = 0;
        drawHandler.sendMessage(msg);
    }

    public void getRoomDoc(@Nullable String roomid, @NonNull final String docid, final AtlasCallBack<DocInfo> callBack) {
        // A null or empty roomid falls back to this session's roomId. The result is forwarded
        // unchanged.
        RoomApi.getRoomDoc(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? this.roomId : roomid, docid, new RoomApi.Callback<DocInfo>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(DocInfo docInfo) {
                if (callBack != null) {
                    callBack.onSuccess(docInfo);
                }
            }
        });
    }

    public void getRoomDocs(@Nullable String roomid, final AtlasCallBack<RoomDocs> callBack) {
        // Only the presenter may list room documents. Other roles get "没有权限" synchronously and no
        // request is made.
        if (this.role == PRESENTER) {
            RoomApi.getRoomDocs(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? this.roomId : roomid, new RoomApi.Callback<RoomDocs>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(RoomDocs roomDocs) {
                    if (callBack != null) {
                        callBack.onSuccess(roomDocs);
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onFailure("没有权限");
        }
    }

    public void delDoc(String roomid, String docid, final AtlasCallBack<Void> callBack) {
        // Deletion is presenter-only, with the same empty-roomid fallback as the document fetches.
        if (this.role == PRESENTER) {
            RoomApi.delDoc(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? this.roomId : roomid, docid, new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onFailure("没有权限");
        }
    }

    public void getRoomMsg(String roomId, final AtlasCallBack<String> callBack) {
        RoomApi.getRoomMsg(mContext, roomId, new RoomApi.Callback<String>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(String des) {
                if (callBack != null) {
                    callBack.onSuccess(des);
                }
            }
        });
    }

    /**
     * 接口交互——分配服务器
     *
     * @param roomId 房间号
     * @param userId 登录用户ID
     */
    public void dispatch(String roomId, String userId, final AtlasCallBack<CCCityListSet> callBack) {
        // When atlasClient has been released, nothing is requested and callBack is never called.
        if(atlasClient != null) {
            atlasClient.dispatch(roomId, userId, new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    handleDispatch((CCCityBean) obj);
                }

                protected void handleDispatch(CCCityBean bean) {
                    try {
                        // Dispatch response parsing errors, both JSONException and ApiException,
                        // are reported as failures with the exception message.
                        CCCityListSet mCityList = JsonUtil.parseDispatch(bean.getBaseJson());
                        if (callBack != null) {
                            callBack.onSuccess(mCityList);
                        }
                    } catch (JSONException | ApiException e) {
                        if (callBack != null) {
                            callBack.onFailure(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (callBack != null) {
                        callBack.onFailure(errorMessage);
                    }
                }
            });
        }
    }

    /**
     * 接口交互——登录
     *
     * @param roomId
     *         房间ID
     * @param loginId
     *         用户ID
     * @param role
     *         登录角色
     * @param username
     *         用户名称
     * @param customParams
     *         密码，老师登录时不能为空
     * @param areaCode
     *         区域
     */
    public void login(String roomId, String loginId, int role, String username, String customParams, String areaCode, final OnLoginStatusListener listener) {
        ensureSdkInitialized();
        // roomId, loginId and username are required for every role, and customParams as well for
        // PRESENTER. Missing values fail with "Available parameters" before any state is touched.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(username)) {
            if (listener != null) {
                listener.onFailed("Available parameters");
            }
        } else if((role == PRESENTER && TextUtils.isEmpty(customParams))) {
            if (listener != null) {
                listener.onFailed("Available parameters");
            }
        } else {
            this.roomId = roomId;
            this.userId = loginId;
            this.role = role;
            this.areaCode = areaCode;
            // The old room is torn down before the request is sent, so even a failed login leaves
            // the previous room state cleared.
            resetRoomState();
            RoomApi.login(mContext, roomId, loginId, role, username, customParams, new RoomApi.Callback<String>() {
                @Override
                public void onFailed(String des) {
                    if (listener != null) {
                        listener.onFailed(des);
                    }
                }

                @Override
                public void onSuccess(String sessionId) {
                    CCInteractSession.this.sessionId = sessionId;
                    // The connectivity receiver is registered only after login succeeds, so
                    // network-change disconnect reports begin from that point.
                    registerNetReceiver();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    private void resetRoomState() {
        // Unlike releaseState, this keeps atlasClient, the gag list, docView and the camera fps,
        // type and resolution settings.
        roomContext = null;
        interactBean = null;
        roomTimestamp = -1;
        unregisterNetReceiver();
        subscribeRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        notifiedStreams.clear();
        remoteStreams.clear();
        closeLocalCameraStream();
        releaseSocket();
    }

    /**
     * 注册网络监听广播
     */
    private void registerNetReceiver() {
        if (netReceiverRegistered) {
            return;
        } else {
            // Connectivity, Wi-Fi state and network-state broadcasts all lead to
            // netStatusObserver, which reports a network-sourced disconnect.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            netStatusReceiver = new NetStatusReceive();
            netStatusReceiver.registerNetStatusReceiver(netStatusObserver);
            mContext.registerReceiver(netStatusReceiver, filter);
            netReceiverRegistered = true;
        }
    }

    /**
     * 注销网络广播监听
     */
    private void unregisterNetReceiver() {
        if (netReceiverRegistered) {
            // The receiver is unregistered from the context before the observer is detached, then
            // dropped so a later register builds a fresh one.
            mContext.unregisterReceiver(netStatusReceiver);
            netStatusReceiver.unregisterNetStatusReceiver(netStatusObserver);
            netStatusReceiver = null;
            netReceiverRegistered = false;
        }
    }
    /** 释放所有 */
    public void releaseAll() {
        // Unlike leaveRoom, the atlas leave here runs directly on the caller's thread with no
        // callback, and the client is dropped before releaseState runs.
        if(atlasClient != null) {
            closeLocalCameraStream();
            atlasClient.leave(null);
            atlasClient = null;
        }
        releaseState();
    }
    /**
     * 接口交互——进入房间
     */
    public void joinRoom(AtlasCallBack callBack) {
        // After releaseAll or releaseState the client is rebuilt with the observer and a new EGL
        // context. Only then is the join queued to the Room Thread.
        if(atlasClient != null) {
            sendJoinMessage(callBack);
        } else {
            atlasClient = new CCAtlasClient(mContext);
            atlasClient.addAtlasObserver(atlasObserver);
            eglBase = atlasClient.getEglBase();
            sendJoinMessage(callBack);
        }
        // leaving is cleared as soon as the join is queued, before the join completes, so
        // media-server disconnects are reported again from now on.
        leaving = false;
    }

    public void leaveRoom(AtlasCallBack callBack) {
        // leaving is set first so the media server's disconnect during teardown is not reported.
        // State is released at once, while the atlas leave itself runs later on the Room Thread.
        leaving = true;
        if(atlasClient != null) {
            sendLeaveMessage(callBack);
        }
        releaseState();
    }

    private void releaseState() {
        // Resets the camera settings to 15 fps, front camera and resolution 1. liveStatus,
        // publishState and the roll-call list are left as they are.
        closeLocalCameraStream();
        releaseSocket();
        unregisterNetReceiver();
        auditorGagList.clear();
        notifiedStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        subscribeRemoteStreams.clear();
        remoteStreams.clear();
        roomContext = null;
        interactBean = null;
        docView = null;
        roomTimestamp = -1;
        netReceiverRegistered = false;

        fps = 15;
        cameraType = LocalCameraStreamParameters.CameraType.FRONT;
        resolution = 1;

        if(atlasClient != null) {
            atlasClient = null;
        }
    }

    /**
     * 发送进入房间消息
     */
    private void sendJoinMessage(AtlasCallBack callBack) {
        Message msg = new Message();
        msg.what = RoomHandler.ROOM_JOIN;
        msg.obj = callBack;
        // The callback travels in msg.obj and is cast back to AtlasCallBack in ROOM_JOIN.
        roomHandler.sendMessage(msg);
    }

    /**
     * 发送离开房间消息
     */
    private void sendLeaveMessage(AtlasCallBack callBack) {
        Message msg = new Message();
        msg.what = RoomHandler.ROOM_LEAVE;
        // releaseState drops atlasClient right after this is queued, so the client goes with it.
        msg.obj = new Object[]{callBack, atlasClient};
        roomHandler.sendMessage(msg);
    }

    /** 用户列表更新，如果有连麦的移除了，那么流也是需要移除掉的 */
    private void notifyRemovedStreams(ArrayList<User> users) {
        // Compares the previous user list with the current one. An old user who was MAI_ING and is
        // no longer in the list, compared with User.equals, has their announced entry removed and
        // reported. Removing from notifiedStreams while iterating it is allowed because the
        // CopyOnWriteArrayList iterator works on a snapshot.
        if(roomContext != null && roomContext.getOnLineUsers() != null && users != null && users.size() > 0) {
            for (User user : users) {
                if(!roomContext.getOnLineUsers().contains(user) && user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    for (SubscribeRemoteStream remoteStream : notifiedStreams) {
                        if (remoteStream.getUserId().equals(user.getUserId())) {
                            notifiedStreams.remove(remoteStream);
                            if (null != notifyStreamListener) {
                                notifyStreamListener.onStreamRemoved(remoteStream);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private void applyAudioSetting(UserSettingResult userSettingResult, boolean isbroadCast) {
        // For this user, one server echo is consumed after a local enable or disable. Example:
        // disableAudio sets skipAudioBroadcast, the server then echoes allow_audio false, and this
        // returns without touching the stream or the listener and clears the flag.
        if(interactBean.getUserId().equals(userSettingResult.getUserId())) {
            if(skipAudioBroadcast) {
                skipAudioBroadcast = false;
                return;
            }
            if(localStream != null) {
                if(userSettingResult.getUserSetting().isAllowAudio()) {
                    localStream.enableAudio();
                } else {
                    localStream.disableAudio();
                }
            }
        }
        // Settings for other users only reach the listener, since only this user's own local
        // stream is changed here.
        if(null != audioListener) {
            audioListener.onAudio(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowAudio(), isbroadCast);
        }
    }

    private void applyVideoSetting(UserSettingResult userSettingResult, boolean isbroadCast) {
        // Same one-echo skip as audio, using skipVideoBroadcast, which is set by enableVideo and
        // disableVideo.
        if(interactBean.getUserId().equals(userSettingResult.getUserId())) {
            if(skipVideoBroadcast) {
                skipVideoBroadcast = false;
                return;
            }
            if(localStream != null) {
                if(userSettingResult.getUserSetting().isAllowVideo()) {
                    localStream.enableVideo();
                } else {
                    localStream.disableVideo();
                }
            }
        }
        if(null != videoListener) {
            videoListener.onVideo(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowVideo(), isbroadCast);
        }
    }

    /**
     * 移除远程流
     * @param from 0-媒体服务器通知 1-用户列表更新
     */
    private synchronized void updateRemoteStreams(int from, CCStream stream, User user) {
        // from 0 matches by stream id and removes the first match from each list. The notified
        // entry is removed and reported only when a listener is registered, and the method returns
        // after that first notified match.
        if(from == 0) {
            /** 普通监听的remoteStreams */
            for(int i = 0; i < remoteStreams.size(); i++) {
                if(remoteStreams.get(i).getStreamId().equals(stream.getStreamId())) {
                    remoteStreams.remove(i);
                    break;
                }
            }

            /** 需要订阅的remoteStreams */
            for(int i = 0; i < subscribeRemoteStreams.size(); i++) {
                if(stream.getStreamId().equals(subscribeRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                    subscribeRemoteStreams.remove(i);
                    break;
                }
            }

            /** 通知的notifiedSubStreams */
            for (int i = 0; i < notifiedStreams.size(); i++) {
                SubscribeRemoteStream remoteStream = notifiedStreams.get(i);
                if(remoteStream.getRemoteStream().getStreamId().equals(stream.getStreamId())) {
                    if(null != notifyStreamListener) {
                        notifiedStreams.remove(i);
                        notifyStreamListener.onStreamRemoved(remoteStream);
                    }
                    return;
                }
            }
        } else {
            // from 1 finds the user's announced entry first and takes its stream id. If the user
            // never had an announced entry, streamId stays null and no list is changed.
            String streamId = null;
            for (SubscribeRemoteStream remoteStream : notifiedStreams) {
                if(!remoteStream.getUserId().equals(user.getUserId())) {
                    continue;
                }

                if(null != notifyStreamListener) {
                    notifiedStreams.remove(remoteStream);
                    notifyStreamListener.onStreamRemoved(remoteStream);
                }
                streamId = remoteStream.getRemoteStream().getStreamId();
                break;
            }

            if (!TextUtils.isEmpty(streamId)) {
                // 普通监听的remoteStreams
                for (int i = 0; i < remoteStreams.size(); i++) {
                    if (remoteStreams.get(i).getStreamId().equals(streamId)) {
                        remoteStreams.remove(i);
                        break;
                    }
                }

                // 需要订阅的remoteStreams
                for (int i = 0; i < subscribeRemoteStreams.size(); i++) {
                    if (streamId.equals(subscribeRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        subscribeRemoteStreams.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 添加远程流
     * @param from 0-媒体服务器通知 1-用户列表更新
     */
    private synchronized void addRemoteStreams(int from, CCStream stream, User user) {
        // This is synchronized on the session, as are updateRemoteStreams, subscribe, unsubscribe
        // and publish, so atlas-observer and socket threads cannot interleave changes to the
        // stream lists. Nothing is paired until the user list exists.
        if(roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }

        if(from == 0) {
            // A stream is announced only once both facts are known: the media server has published
            // it and a user in the list carries its id. Whichever arrives second triggers the
            // announcement through from 0 or from 1.
            for (SubscribeRemoteStream remoteStream : notifiedStreams) {
                if (remoteStream.getRemoteStream().getStreamId().equals(stream.getStreamId())) {
                    return;
                }
            }

            for (User userItem : roomContext.getOnLineUsers()) {
                if (!TextUtils.isEmpty(userItem.getStreamId()) && stream.getStreamId().equals(userItem.getStreamId())) {
                    SubscribeRemoteStream subRemoteStream = new SubscribeRemoteStream();
                    subRemoteStream.setRemoteStream(stream);
                    subRemoteStream.setUserRole(userItem.getUserRole());
                    subRemoteStream.setUserId(userItem.getUserId());
                    subRemoteStream.setUserName(userItem.getUserName());
                    subRemoteStream.setAllowVideo(userItem.getUserSetting().isAllowVideo());
                    subRemoteStream.setAllowAudio(userItem.getUserSetting().isAllowAudio());
                    subRemoteStream.setAllowDraw(userItem.getUserSetting().isAllowDraw());
                    subRemoteStream.setSetupTeacher(userItem.getUserSetting().isSetupTeacher());
                    subRemoteStream.setLock(userItem.isLock());
                    // The entry becomes subscribable even without a listener. notifiedStreams
                    // records it only when a listener exists.
                    subscribeRemoteStreams.add(subRemoteStream);
                    if (null != notifyStreamListener) {
                        LogUtil.i(TAG, "notify from atlas");
                        notifiedStreams.add(subRemoteStream);
                        notifyStreamListener.onStreamAdded(subRemoteStream);
                    }
                }
            }
        } else {
            // A MAI_ING user without a stream id cannot be paired yet. They are paired on a later
            // update once their stream id is present.
            if(TextUtils.isEmpty(user.getStreamId())) {
                return;
            }

            for (SubscribeRemoteStream remoteStream : notifiedStreams) {
                if (remoteStream.getRemoteStream().getStreamId().equals(user.getStreamId())) {
                    return;
                }
            }

            for (CCStream remoteStream : remoteStreams) {
                if (user.getStreamId().equals(remoteStream.getStreamId())) {
                    SubscribeRemoteStream subRemoteStream = new SubscribeRemoteStream();
                    subRemoteStream.setRemoteStream(remoteStream);
                    subRemoteStream.setUserRole(user.getUserRole());
                    subRemoteStream.setUserId(user.getUserId());
                    subRemoteStream.setUserName(user.getUserName());
                    subRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                    subRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                    subRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                    subRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                    subRemoteStream.setLock(user.isLock());
                    subscribeRemoteStreams.add(subRemoteStream);
                    if (null != notifyStreamListener) {
                        LogUtil.i(TAG, "notify from pusher");
                        notifiedStreams.add(subRemoteStream);
                        notifyStreamListener.onStreamAdded(subRemoteStream);
                    }
                }
            }
        }
    }

    private void setupDisconnectListener() {
        // The socket's disconnect is reported with the PLATFORM_PUSHER source.
        setOnDisconnectListener(new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if(null != serverListener) {
                    serverListener.onDisconnect(PLATFORM_PUSHER);
                }
            }
        });
    }

    private String buildChatUrl() {
        // Example: chatURL X, roomId r1 and user session s1 give
        // X/r1?sessionid=s1&platform=2&terminal=1. interactBean must be set, which is why
        // ROOM_JOIN parses it first.
        return interactBean.getChatURL() + "/" + roomId + "?sessionid=" + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    private void initSocket(String url) {
        LogUtil.e(TAG, url);
        // The disconnect listener is registered before the socket is initialised with this
        // session's role.
        setupDisconnectListener();
        init(url, role);
    }

    private void releaseSocket() {
        release();
    }

    /**
     * API ACTION
     */

    /**
     * 禁止视频
     */
    public void disableVideo(boolean broadCast) {
        // Does nothing without a local stream. The skip flag is set even when broadCast is false,
        // so the next server echo of this user's video setting is still swallowed.
        if(localStream != null) {
            skipVideoBroadcast = true;
            localStream.disableVideo();
            // broadCast true also updates the local setting, tells videoListener and emits
            // allow_video for this user, so other clients see the change.
            if(broadCast) {
                applyLocalMediaSetting(false, 1);
                try {
                    sendVideoPermission(false, interactBean.getUserId());
                } catch (JSONException e) {}
            }
        }
    }

    /**
     * 禁止音频
     */
    public void disableAudio(boolean broadCast) {
        // Mirrors disableVideo for audio: skipAudioBroadcast is armed, and the setting is
        // broadcast only when asked.
        if(localStream != null) {
            skipAudioBroadcast = true;
            localStream.disableAudio();
            if(broadCast) {
                applyLocalMediaSetting(false, 0);
                try {
                    sendAudioPermission(false, interactBean.getUserId());
                } catch (JSONException e) {}
            }
        }
    }

    public int getshowExit() {
        // Returns 0 instead of throwing when no room is joined.
        int showExit = 0;
        if(interactBean != null) {
            showExit = interactBean.getShowExit();
        }
        return showExit;
    }

    public String getVideoZoom() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        String userId = null;
        String videoControl = interactBean.getVideoZoom();
        // Resolves the zoomed stream id from the join response to its owner's user id. It returns
        // null when the id is empty or no online user has it.
        if(roomContext != null && roomContext.getOnLineUsers() != null && !Objects.equals(videoControl, "")) {
            for (User onLineUser : roomContext.getOnLineUsers()) {
                if(onLineUser.getStreamId().equals(videoControl)) {
                    userId = onLineUser.getUserId();
                    break;
                }
            }
        }
        return userId;
    }

    /**
     * 开启视频
     */
    public void enableVideo(boolean broadCast) {
        // Same sequence as disableVideo with the opposite value: arm the skip flag, change the
        // track, and broadcast if asked.
        if(localStream != null) {
            skipVideoBroadcast = true;
            localStream.enableVideo();
            if(broadCast) {
                applyLocalMediaSetting(true, 1);
                try {
                    sendVideoPermission(true, interactBean.getUserId());
                } catch (JSONException e) {}
            }
        }
    }

    /**
     * 开启音频
     */
    public void enableAudio(boolean broadCast) {
        // Same sequence as disableAudio with the opposite value. RoomSettingListener calls it with
        // true while inAllowAudioUpdate is raised.
        if(localStream != null) {
            skipAudioBroadcast = true;
            localStream.enableAudio();
            if(broadCast) {
                applyLocalMediaSetting(true, 0);
                try {
                    sendAudioPermission(true, interactBean.getUserId());
                } catch (JSONException e) {}
            }
        }
    }

    public void setSubStreamAudio(boolean enable) {
        // Acts only on streams actually subscribed, not on streams still waiting in
        // subscribeRemoteStreams, and only on the local playback of each CCStream.
        if(enable) {
            for (int i = 0; i < subscribedStreams.size(); i++) {
                subscribedStreams.get(i).enableAudio();
            }
        } else {
            for (int i = 0; i < subscribedStreams.size(); i++) {
                subscribedStreams.get(i).disableAudio();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pauseAudio(SubscribeRemoteStream subscribeRemoteStream, AtlasCallBack<Void> callBack) {
        if(subscribeRemoteStream != null) {
            // Converts the media client's callback, which carries a code and message, into the
            // public one that carries only the message. atlasClient must not be null here.
            CCAtlasCallBack<Void> actionCallBack = new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if(callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if(callBack != null) {
                        callBack.onFailure(errorMessage);
                    }
                }
            };
            atlasClient.pauseAudio(subscribeRemoteStream.getRemoteStream(), actionCallBack);
        }
    }

    /**
     * 继续播放
     */
    public void playAudio(SubscribeRemoteStream subscribeRemoteStream, AtlasCallBack<Void> callBack) {
        if(subscribeRemoteStream != null) {
            CCAtlasCallBack<Void> actionCallBack = new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if(callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if(callBack != null) {
                        callBack.onFailure(errorMessage);
                    }
                }
            };
            // Same adapter as pauseAudio. A null entry is ignored and the callback is never
            // called.
            atlasClient.playAudio(subscribeRemoteStream.getRemoteStream(), actionCallBack);
        }
    }

    /**
     * 更新自己的音视频设置
     * @param type 0-音频 1-视频
     */
    private void applyLocalMediaSetting(boolean isEnable, int type) {
        // type 0 is audio and any other value is video. Both branches report !inAllowAudioUpdate
        // as isbroadcast, so changes made during a room-wide audio update read as non-broadcast.
        if(type == 0) {
            interactBean.getUserSetting().setAllowAudio(isEnable);
            if(null != audioListener) {
                audioListener.onAudio(interactBean.getUserId(), isEnable, !inAllowAudioUpdate);
            }
        } else {
            interactBean.getUserSetting().setAllowVideo(isEnable);
            if(null != videoListener) {
                videoListener.onVideo(interactBean.getUserId(), isEnable, !inAllowAudioUpdate);
            }
        }

        // Also updates this user's entry in the online list so that getUserList agrees with
        // interactBean.
        if(roomContext != null && roomContext.getOnLineUsers() != null) {
            for (User user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (type == 0) {
                        user.getUserSetting().setAllowAudio(isEnable);
                    } else {
                        user.getUserSetting().setAllowVideo(isEnable);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置摄像头类型
     *
     * @param cameraType
     *         FRONT 前置
     *         BACK 后置
     */
    public void setCameraType(LocalCameraStreamParameters.CameraType cameraType) {
        // Takes effect at the next initCameraStream and decides mirroring in
        // attachLocalCameraStream. It does not switch a running camera.
        this.cameraType = cameraType;
    }

    /**
     * 切换摄像头
     *  @param cameraSurfaceRenderer 预览视图
     * @param listener
     */
    public void switchCamera(@Nullable final CCSurfaceRenderer cameraSurfaceRenderer, final AtlasCallBack<Void> listener) {
        // Does nothing, and calls no callback, when there is no local stream. On success the
        // preview is mirrored only for the front camera, and cameraType is updated so the next
        // initCameraStream opens the same camera.
        if (localStream != null) {
            atlasClient.switchCamera(new CCAtlasCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean obj) {
                    handleCameraSwitch(obj);
                }

                protected void handleCameraSwitch(Boolean isFrontCamera) {
                    if (cameraSurfaceRenderer != null) {
                        cameraSurfaceRenderer.setMirror(isFrontCamera);
                    }
                    cameraType = isFrontCamera ? LocalCameraStreamParameters.CameraType.FRONT : LocalCameraStreamParameters.CameraType.BACK;
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onFailure(errorMessage);
                    }
                }
            });
        }
    }

    /**
     * 设置采集帧率
     *
     * @param fps
     *         15 <= fps <= 30
     */
    public void setFps(int fps) {
        // Clamps to the range 15 to 30: 10 becomes 15, 60 becomes 30, and 24 stays 24.
        if (fps < 15) {
            this.fps = 15;
        } else if (fps > 30) {
            this.fps = 30;
        } else {
            this.fps = fps;
        }
    }

    /**
     * 设置分辨率
     *
     * @param resolution
     *         0或1，其他值按1处理
     */
    public void setResolution(int resolution) {
        // Anything other than 0 or 1 is stored as 1. Example: 2 becomes 1.
        if (resolution == 0 || resolution == 1) {
            this.resolution = resolution;
        } else {
            this.resolution = 1;
        }
    }

    /**
     * 初始化摄像头流
     *
     * @param initMedia
     *         媒体模式
     */
    public void initCameraStream(int initMedia) throws StreamException {
        // Requires a joined session. The config encodes the front camera as 0 and the back camera
        // as 1, and takes the bitrate from the presenter or talker setting for this role.
        if(interactBean == null) {
            throw new StreamException("please call CCInteractSession.joinRoom()");
        }
        LocalStreamConfig.LocalStreamConfigBuilder builder = new LocalStreamConfig.LocalStreamConfigBuilder();
        LocalStreamConfig localStreamConfig = builder.fps(fps)
                .cameraType(cameraType == LocalCameraStreamParameters.CameraType.FRONT ? 0 : 1)
                .resolution(resolution)
                .videoBitrate(role == PRESENTER ? interactBean.getPresenterBitrate() : interactBean.getTalkerBitrate())
                .build();

        localStream = atlasClient.createLocalStream(localStreamConfig);
        /** 连麦者以纯音频模式初始化时关闭视频 */
        if(role == TALKER && initMedia == MEDIA_MODE_AUDIO) {
            localStream.disableVideo();
            applyLocalMediaSetting(false, 1);
            try {
                sendVideoPermission(false, interactBean.getUserId());
            } catch (JSONException e1) {}
        }
        /** 老师全员禁言了，那么重新初始化也是不能发言的 */
        if(role == TALKER && !interactBean.isAllAllowAudio()) {
            localStream.disableAudio();
            applyLocalMediaSetting(false, 0);
            try {
                sendAudioPermission(false, interactBean.getUserId());
            } catch (JSONException e1) {}
        }
    }

    /**
     * 获取自定相机集合
     */
    @Nullable
    public Camera.Parameters getCameraParameters() {
        return localStream == null ? null : localStream.getCameraParameters();
    }

    /**
     * 设置相机集合
     */
    public void setCameraParameters(@NonNull Camera.Parameters parameters) {
        // Requires initCameraStream to have created the local stream first, because localStream is
        // used without a null check.
        if(parameters == null) {
            throw new NullPointerException("parameters == null");
        }

        localStream.setCameraParameters(parameters);
    }

    /**
     * 接口交互——订阅流
     */
    public synchronized void subscribe(SubscribeRemoteStream remoteStream, final AtlasCallBack<SubscribeRemoteStream> callBack) throws StreamException {
        // Any failed check throws before anything is sent. Stream identity is checked with
        // CCStream equality against subscribedStreams and removedStreams. The result arrives
        // through SubscribeCallBack, which can still reject the stream.
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }
        if (subscribedStreams.contains(remoteStream.getRemoteStream())) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }
        if (removedStreams.contains(remoteStream.getRemoteStream())) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }
        doSubscribe(remoteStream, callBack);
    }

    private void doSubscribe(SubscribeRemoteStream remoteStream, final AtlasCallBack<SubscribeRemoteStream> callBack) {
        // The media client's reply is handled in SubscribeCallBack, which validates the owner and
        // moves the entry between the lists.
        atlasClient.subscribe(remoteStream.getRemoteStream(), new SubscribeCallBack(callBack));
    }

    /**
     * 取消流订阅
     *  @param subscribeRemoteStream 通过subscribe()回调获取
     * @param callBack
     */
    public synchronized void unsubscribe(SubscribeRemoteStream subscribeRemoteStream, final AtlasCallBack<Void> callBack) throws StreamException {
        // It is not checked that the stream is currently subscribed. On success,
        // UnsubscribeCallBack makes the stream subscribable again.
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if (subscribeRemoteStream == null) {
            throw new StreamException("remoteStream is null");
        }
        doUnsubscribe(subscribeRemoteStream, callBack);
    }

    private void doUnsubscribe(SubscribeRemoteStream remoteStream, final AtlasCallBack<Void> callBack) {
        atlasClient.unsubscribe(remoteStream.getRemoteStream(), new UnsubscribeCallBack(remoteStream.getRemoteStream(), callBack));
    }

    /**
     * 发布自己的流
     * 老师会先开始直播再推流
     */
    public synchronized void publish(final AtlasCallBack<Void> callBack) {
        // The presenter must start the live session first and only then queues the publish.
        // publishCallBack is stored only after startLive succeeds, while other roles store it and
        // queue at once. Success is reported later from onStreamAdded, and failure from
        // PUBLISH_STREAM.
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        if(role == PRESENTER) {
            atlasClient.startLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    publishCallBack = callBack;
                    Message msg = new Message();
                    msg.what = RoomHandler.PUBLISH_STREAM;
                    roomHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if(callBack != null) {
                        callBack.onFailure(errorMessage);
                    }
                }
            });
        } else {
            publishCallBack = callBack;
            Message msg = new Message();
            msg.what = RoomHandler.PUBLISH_STREAM;
            roomHandler.sendMessage(msg);
        }
    }

    /**
     * 外部节点推流
     * @param serverUrl 推流地址
     */
    public void addExternalOutput(final String serverUrl, final AtlasCallBack<Void> callBack) {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        // Only a URL starting with "rtmp" that exactly equals the push URL from the join response
        // is accepted. The room id is appended: the push URL P with room r1 gives P/r1.
        if(TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp") || !serverUrl.equals(interactBean.getPushUrl())) {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
        } else {
            externalOutputCallBack = callBack;
            Message msg = new Message();
            msg.obj = serverUrl + "/" + roomId;
            msg.what = RoomHandler.ADD_EXTERNALOUTPUT;
            roomHandler.sendMessage(msg);
        }
    }

    /**
     * 移除外部节点转推
     * @param serverUrl
     * @param callBack
     */
    public void removeExternalOutput(final String serverUrl, final AtlasCallBack<Void> callBack) {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        // Same "rtmp" prefix check and room suffix as addExternalOutput, but the push URL does not
        // have to match.
        if(TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
        } else {
            removeExternalOutputCallBack = callBack;
            Message msg = new Message();
            msg.obj = serverUrl + "/" + roomId;
            msg.what = RoomHandler.REMOVE_EXTERNALOUTPUT;
            roomHandler.sendMessage(msg);
        }
    }

    /**
     * 通知服务器停止直播
     * @param callBack
     */
    public void sendStopCommand(final AtlasCallBack<Void> callBack) {
        // Requires a joined session. On success liveStatus drops to 0; if the socket stop event
        // arrives afterwards, stoplistener's transition check skips its listener calls and
        // permission resets.
        RoomApi.stopLive(mContext, roomId, userId, interactBean.getUserId(), new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if(callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                handleSuccess(aVoid);
            }

            protected void handleSuccess(Void aVoid) {
                liveStatus = 0;
                if(callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 停止推流
     * 老师在直播中会先通知服务器停止直播
     */
    public void unpublish(final AtlasCallBack callBack) {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }

        /** 设置停止推流状态 */
        if(role == PRESENTER) {
            // publishState 2 must be set before the stream disappears, so onStreamRemoved does not
            // report the presenter's own removal as an abnormal drop. If stopping the live session
            // fails, publishState stays at 2.
            publishState = 2;
            if(liveStatus == 0) {
                Message msg = new Message();
                msg.what = RoomHandler.UNPUBLISH_STREAM;
                msg.obj = callBack;
                roomHandler.sendMessage(msg);
            } else {
                sendStopCommand(new AtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Message msg = new Message();
                        msg.what = RoomHandler.UNPUBLISH_STREAM;
                        msg.obj = callBack;
                        roomHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String des) {
                        if(callBack != null) {
                            callBack.onFailure(des);
                        }
                    }
                });
            }
        } else {
            Message msg = new Message();
            msg.what = RoomHandler.UNPUBLISH_STREAM;
            msg.obj = callBack;
            roomHandler.sendMessage(msg);
        }
    }

    /**
     * 接口交互——推流成功失败
     *
     * @param status
     *        0 失败
     *        1 成功
     */
    void reportPublishResult(final String status, String streamId, final AtlasCallBack<Void> callBack, final String errorMessage) {
        // Status "1" reports a successful publish and "0" a failed one. On a "0" the callback
        // still fails with the original errorMessage, but only after the server acknowledges the
        // report.
        RoomApi.reportPublishResult(mContext, roomId, interactBean.getUserId(), status, streamId, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if(callBack != null) {
                    callBack.onFailure(des);
                }

                // If the success report itself fails, a published local stream is withdrawn so the
                // media side does not stay published while the server has not recorded it.
                if("1".equals(status) && localStream != null) {
                    atlasClient.unpublish(null);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void data) {
                if("1".equals(status) && callBack != null) {
                    callBack.onSuccess(data);
                }

                if("0".equals(status) && callBack != null) {
                    callBack.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * 返回自己的流id
     */
    public String getLocalStreamId() {
        // Returns an empty string rather than null when no local stream exists.
        return localStream == null ? "" : localStream.getStreamId();
    }

    /**
     * 老师邀请用户连麦
     */
    public void inviteUserLianMai(String invitedId, AtlasCallBack<Void> callBack) {
        // The checks run in order: mode, then role, then live state. Only TALKER is refused on
        // role, so an AUDITOR passes the role check.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if(null != callBack) {
                callBack.onFailure("当前模式不支持该操作");
            }
        } else if(role == TALKER) {
            if(null != callBack) {
                callBack.onFailure("没有权限");
            }
        } else if(!isRoomLive()) {
            if(null != callBack) {
                callBack.onFailure("直播未开始");
            }
        } else {
            RoomApi.inviteUserLianMai(mContext, roomId, interactBean.getUserId(), invitedId, new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                    handleSuccess(data);
                }

                protected void handleSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        }
    }

    /**
     * 老师取消邀请用户连麦
     */
    public void cancelInviteUserLianMai(String userId, AtlasCallBack<Void> callBack) {
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if(null != callBack) {
                callBack.onFailure("当前模式不支持该操作");
            }
        } else if(role == TALKER) {
            // Same gate as inviteUserLianMai. Withdrawing goes through the shared cancel request
            // for the invited user.
            if(null != callBack) callBack.onFailure("没有权限");
        } else if(!isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播未开始");
        } else {
            cancelInvite(userId, callBack);
        }

    }

    /**
     * 跟老师举手
     */
    public void handup(boolean flag, AtlasCallBack<Void> callBack) {
        // Allowed only for non-presenters, in AUTO mode, while live. Success is reported right
        // after the hand_up setting is emitted on the socket, not after the server confirms it.
        if(role == PRESENTER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else if(interactBean.getLianmaiMode() != LIANMAI_MODE_AUTO) {
            if(null != callBack) callBack.onFailure("当前模式不支持该操作");
        } else if(!isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播未开始");
        } else {
            try {
                sendHandupState(flag, interactBean.getUserId());
                if(callBack != null) {
                    callBack.onSuccess(null);
                }
            } catch (JSONException e) {
                if(callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }
        }
    }

    /**
     * 让指定用户上麦
     */
    public void certainHandup(String userid, AtlasCallBack<Void> callBack) {
        // The same three gates as invitations. The server then moves the chosen user onto the mic.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if(null != callBack) callBack.onFailure("当前模式不支持该操作");
        } else if(role == TALKER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else if(!isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播未开始");
        } else {
            // 调用接口，上麦某个人
            RoomApi.certainHandup(mContext, roomId, interactBean.getUserId(), userid, new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                    handleSuccess(data);
                }

                protected void handleSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        }
    }

    /**
     * 用户拒绝老师邀请
     */
    public void refuseTeacherInvite(AtlasCallBack<Void> callBack) {
        // Refusing an invite reuses the cancel-lianmai request for this user's own id.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if(null != callBack) callBack.onFailure("当前模式不支持该操作");
        } else if(role == PRESENTER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else if(!isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播未开始");
        } else {
            cancelInvite(interactBean.getUserId(), callBack);
        }
    }

    /**
     * 用户同意老师邀请
     */
    public void acceptTeacherInvite(AtlasCallBack<Void> callBack) {
        // Only non-presenters may accept, outside FREE mode and while live. Going onto the mic
        // afterwards is signalled through the user-list transition to UP_MAI.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE) {
            if(null != callBack) callBack.onFailure("当前模式不支持该操作");
        } else if(role == PRESENTER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else if(!isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播未开始");
        } else {
            /** 允许连麦后自己主动上麦 */
            RoomApi.acceptTeacherInvite(mContext, roomId, interactBean.getUserId(), new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                    onSucceed(data);
                }

                protected void onSucceed(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        }
    }

    /**
     * 申请连麦
     */
    public void requestLianMai(AtlasCallBack<Void> callBack) {
        // Only a TALKER may request, while live, and only if the room allows more than one mic.
        // Example: a max count of 1 refuses with "老师已关闭连麦功能".
        if(role != TALKER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else if(!isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播未开始");
        } else if(interactBean.getRoomMaxMaiCount() <= 1) {
            if(null != callBack) callBack.onFailure("老师已关闭连麦功能");
        } else {
            RoomApi.requestLianMai(mContext, roomId, interactBean.getUserId(), new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                    // A failed request is followed by an unobserved cancel for this user, so no
                    // queued request is left on the server.
                    RoomApi.cancelLianMai(mContext, roomId, interactBean.getUserId(), null);
                }

                @Override
                public void onSuccess(Void data) {
                    handleSuccess(data);
                }

                protected void handleSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        }
    }

    /**
     * 取消连麦请求
     */
    public void cancelLianMai(AtlasCallBack<Void> callBack) {
        // Returns without calling the callback when no user list is loaded. getUserIdInPusher
        // below throws if the room is not joined.
        if(roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }

        for (User user : roomContext.getOnLineUsers()) {
            if(user.getUserId().equals(getUserIdInPusher())) {
                // Cancelling is refused once this user is already going onto the mic (UP_MAI) or
                // is on it (MAI_ING). Only earlier stages can be cancelled.
                if(user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI) {
                    if(null != callBack) callBack.onFailure("正在上麦");
                    return;
                } else if(user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    if(null != callBack) callBack.onFailure("已经上麦成功");
                    return;
                }
            }
        }
        cancelInvite(interactBean.getUserId(), callBack);
    }

    /**
     * 取消指定用户的连麦请求或邀请
     */
    private void cancelInvite(String userId, AtlasCallBack<Void> callBack) {
        // The callback receives the server's outcome unchanged. roomId is this session's room.
        RoomApi.cancelLianMai(mContext, this.roomId, userId, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if(callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void data) {
                if(callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    /**
     * 踢连麦用户下麦
     */
    public void kickUserFromLianmai(@NonNull String userid, AtlasCallBack<Void> callBack) {
        // Only the presenter may kick others off the mic. Other roles get "没有权限" and no request is
        // made.
        if(role != PRESENTER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else {
            kickUserFromMai(userid, callBack);
        }
    }

    /**
     * 当前用户下麦
     */
    public void stopLianMai(final AtlasCallBack<Void> callBack) {
        // Has no role check, because any role may take itself off the mic. It needs interactBean
        // for this user's id.
        kickUserFromMai(interactBean.getUserId(), callBack);
    }

    /**
     * 踢连麦用户下麦
     * @param userid
     * @param callBack
     */
    private void kickUserFromMai(String userid, AtlasCallBack<Void> callBack) {
        // Shared by kickUserFromLianmai and stopLianMai, with no role check of its own.
        RoomApi.kickUserFromMai(mContext, roomId, userid, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if(callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void data) {
                if(callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    public void releaseAnnouncement(@NonNull String content, AtlasCallBack<Void> callBack) {
        // Posting an announcement is presenter-only. The content is sent as given, under this
        // session's login user id.
        if(role != PRESENTER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else {
            RoomApi.releaseAnnouncement(mContext, roomId, userId, content, new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                    handleSuccess(data);
                }

                protected void handleSuccess(Void data) {
                    if (callBack != null) {
                        callBack.onSuccess(data);
                    }
                }
            });
        }
    }

    public void removeAnnouncement(AtlasCallBack<Void> callBack) {
        // Presenter-only, mirroring releaseAnnouncement.
        if(role != PRESENTER) {
            if(null != callBack) callBack.onFailure("没有权限");
        } else {
            RoomApi.removeAnnouncement(mContext, roomId, userId, new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                    handleSuccess(data);
                }

                protected void handleSuccess(Void data) {
                    if (callBack != null) {
                        callBack.onSuccess(data);
                    }
                }
            });
        }
    }

    /**
     * 设置监听器
     */
    public void setOnChatListener(OnChatListener onChatListener) {
        // Passing null clears this listener, so chat messages and chat errors are dropped.
        this.chatListener = onChatListener;
    }

    public void setOnAnnouncementListener(OnAnnouncementListener onAnnouncementListener) {
        this.announcementListener = onAnnouncementListener;
    }

    public void setOnUserCountUpdateListener(OnUserCountUpdateListener onUserCountUpdateListener) {
        this.userCountListener = onUserCountUpdateListener;
    }

    public void setOnUserListUpdateListener(OnUserListUpdateListener onUserListUpdateListener) {
        this.userListListener = onUserListUpdateListener;
    }

    public void setOnGagOneListener(OnGagOneListener onGagOneListener) {
        this.gagOneListener = onGagOneListener;
    }

    public void setOnHandupListener(OnHandupListener onHandupListener) {
        this.handupListener = onHandupListener;
    }

    public void setOnLockListener(OnLockListener onLockListener) {
        this.lockListener = onLockListener;
    }

    public void setOnAuthDrawListener(OnAuthDrawListener onAuthDrawListener) {
        this.authDrawListener = onAuthDrawListener;
    }

    /**
     * Receives the page index when the presenter gets a page-change event.
     */
    public void setOnTeacherSetupPageListener(OnTeacherSetupTeacherListener listener) {
        this.teacherSetupPageListener = listener;
    }

    /**
     * Receives doc changes and page changes for a TALKER, plus assistant-permission changes for
     * any user.
     */
    public void setOnSetupTeacher(OnSetupTeacherListener listener) {
        this.setupTeacherListener = listener;
    }

    public void setOnAudioListener(OnAudioListener onAudioListener) {
        this.audioListener = onAudioListener;
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.videoListener = onVideoListener;
    }

    public void setOnGagAllListener(OnGagAllListener onGagAllListener) {
        this.gagAllListener = onGagAllListener;
    }

    public void setOnKickOutListener(OnKickOutListener onKickOutListener) {
        this.kickOutListener = onKickOutListener;
    }

    public void setOnQueueMaiUpdateListener(OnQueueMaiUpdateListener onQueueMaiUpdateListener) {
        this.queueMaiListener = onQueueMaiUpdateListener;
    }

    public void setOnNotifyMaiStatusListener(OnNotifyMaiStatusListener onNotifyMaiStatusListener) {
        this.notifyMaiStatusListener = onNotifyMaiStatusListener;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener onNotifyStreamListener) {
        this.notifyStreamListener = onNotifyStreamListener;
    }

    public void setOnClassStatusListener(OnClassStatusListener onClassStatusListener) {
        this.classStatusListener = onClassStatusListener;
    }

    public void setOnNotifyInviteListener(OnNotifyInviteListener onNotifyInviteListener) {
        this.notifyInviteListener = onNotifyInviteListener;
    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener onMediaModeUpdateListener) {
        this.mediaModeListener = onMediaModeUpdateListener;
    }

    public void setOnLianmaiModeUpdateListener(OnLianmaiModeUpdateListener onLianmaiModeUpdateListener) {
        this.lianmaiModeListener = onLianmaiModeUpdateListener;
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener onFollowUpdateListener) {
        this.followListener = onFollowUpdateListener;
    }

    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener onTemplateTypeUpdateListener) {
        this.templateTypeListener = onTemplateTypeUpdateListener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener answerNamedListener) {
        this.answerNamedListener = answerNamedListener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener teacherDownListener) {
        this.teacherDownListener = teacherDownListener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener roomTimerListener) {
        this.roomTimerListener = roomTimerListener;
    }

    public void setOnRollCallListener(OnRollCallListener rollCallListener) {
        this.rollCallListener = rollCallListener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener receiveNamedListener) {
        this.receiveNamedListener = receiveNamedListener;
    }

    public void setOnStartNamedListener(OnStartNamedListener startNamedListener) {
        this.startNamedListener = startNamedListener;
    }

    public void setOnServerListener(OnServerListener serverListener) {
        this.serverListener = serverListener;
    }

    public void setOnReceivePublishError(OnReceivePublishError publishError) {
        this.publishErrorListener = publishError;
    }

    public void setOnVideoControlListener(OnVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener interludeMediaListener) {
        this.interludeMediaListener = interludeMediaListener;
    }

    /**
     * Stored in publishBreakOffListener.
     */
    public void setOnInterruptPublishListener(OnPublishBreakOffListener listener) {
        this.publishBreakOffListener = listener;
    }

    public CCInteractBean getInteractBean() {
        // Like the other guarded getters below, this throws InitializeException until a join has
        // parsed interactBean, and again after leaveRoom or releaseAll.
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean;
    }

    public Room getRoom() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getRoom();
    }

    public String getPushUrl() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getPushUrl();
    }

    public String getUserName() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getUserName();
    }

    public String getUserIdInPusher() {
        // Returns the id from the join response. Socket user lists and settings are matched
        // against this id; the loginId given to login is kept separately in userId.
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getUserId();
    }

    public long getInitStartTime() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getStartTime();
    }

    public long getInitLastTime() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getLastTime();
    }

    public String getAreaCode() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getAreaCode();
    }

    public boolean isAllowAudio() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getUserSetting().isAllowAudio();
    }

    public boolean isAllowVideo() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getUserSetting().isAllowVideo();
    }

    public boolean isAllowDraw() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getUserSetting().isAllowDraw();
    }

    public boolean isSetupTeacher() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getUserSetting().isSetupTeacher();
    }

    public boolean isLock() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.isLock();
    }

    public boolean isRoomGag() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        // The room gag is the inverse of the room's allowChat flag.
        return !interactBean.isAllowChat();
    }

    public SpeakRotate getSpeakRotate() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getSpeakRotate();
    }

    public boolean isAllAllowAudio() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.isAllAllowAudio();
    }

    public boolean isGag() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        // The presenter is never reported as gagged, whatever its own chat setting says.
        return role != PRESENTER ? !interactBean.getUserSetting().isAllowChat() : false;
    }

    public boolean isAuditorGag(String userId) {
        // Reflects only the gagOne calls made from this session since the last releaseState, not
        // the server's state.
        return auditorGagList.contains(userId);
    }

    public boolean isRoomLive() {
        // True only while liveStatus is 1. It is set by the join response, the socket start and
        // stop events, and a successful sendStopCommand.
        return liveStatus == 1;
    }

    /**
     * 停止本地镜头
     */
    public void detachLocalCameraStream(CCSurfaceRenderer renderer) throws StreamException {
        // Does nothing without a local stream.
        if(localStream != null) {
            localStream.detach(renderer);
        }
    }

    /**
     * 获取状态
     */
    public void getConnectionStats(SubscribeRemoteStream remoteStream, AtlasCallBack<ConnectionStatsWrapper> callBack) {
        // Does nothing, and calls no callback, when the entry or the media client is missing.
        if(remoteStream != null && atlasClient != null) {
            atlasClient.getConnectionStats(remoteStream.getRemoteStream(), new ConnectionStatsCallBack(callBack));
        }
    }

    /**
     * Converts the media client's stats callback to the public form and drops the error code.
     */
    private final class ConnectionStatsCallBack implements CCAtlasCallBack<ConnectionStatsWrapper> {
        private AtlasCallBack<ConnectionStatsWrapper> callBack;
        ConnectionStatsCallBack(AtlasCallBack<ConnectionStatsWrapper> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(ConnectionStatsWrapper obj) {
            onStatsSuccess(obj);
        }

        protected void onStatsSuccess(ConnectionStatsWrapper obj) {
            if(callBack != null) {
                callBack.onSuccess(obj);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            if(callBack != null) {
                callBack.onFailure(errorMessage);
            }
        }
    }

    /** 取消订阅成功后，该流重新加入可订阅列表 */
    private final class UnsubscribeCallBack implements CCAtlasCallBack<Void> {
        private CCStream unsubStream;
        private AtlasCallBack<Void> callBack;

        UnsubscribeCallBack(CCStream unsubStream, AtlasCallBack<Void> callBack) {
            this.unsubStream = unsubStream;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Void aVoid) {
            // roomContext must be loaded. An entry is rebuilt from each online user whose stream
            // id matches, so the stream becomes subscribable again with the user's current
            // permissions.
            subscribedStreams.remove(unsubStream);
            for (User user : roomContext.getOnLineUsers()) {
                if(unsubStream.getStreamId().equals(user.getStreamId())) {
                    SubscribeRemoteStream subRemoteStream = new SubscribeRemoteStream();
                    subRemoteStream.setRemoteStream(unsubStream);
                    subRemoteStream.setUserRole(user.getUserRole());
                    subRemoteStream.setUserId(user.getUserId());
                    subRemoteStream.setUserName(user.getUserName());
                    subRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                    subRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                    subRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                    subRemoteStream.setLock(user.isLock());
                    subscribeRemoteStreams.add(subRemoteStream);
                }
            }
            if(callBack != null) {
                callBack.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            if(callBack != null) {
                callBack.onFailure(errorMessage);
            }
        }
    }

    /** 订阅成功后校验流所属用户的连麦状态 */
    private final class SubscribeCallBack implements CCAtlasCallBack<CCStream> {
        private AtlasCallBack<SubscribeRemoteStream> callBack;

        SubscribeCallBack(AtlasCallBack<SubscribeRemoteStream> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(CCStream stream) {
            LogUtil.i(TAG, "subscribe remotestream success - " + stream.getUserid() + " | " + stream.getStreamId());
            // Type 3 streams skip the owner checks and are handed back from the subscribable list.
            // They are not added to subscribedStreams, so setSubStreamAudio does not affect them.
            if(stream.getStreamType() == 3) {
                for (int i = 0; i < subscribeRemoteStreams.size(); i++) {
                    if(stream.getStreamId().equals(subscribeRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        if(callBack != null) {
                            callBack.onSuccess(subscribeRemoteStreams.remove(i));
                        }
                        return;
                    }
                }
                return;
            }
            User curUser = null;
            for (User user : roomContext.getOnLineUsers()) {
                if(stream.getStreamId().equals(user.getStreamId())) {
                    curUser = user;
                    break;
                }
            }
            // A stream with no online owner, an owner not MAI_ING, or one already removed is
            // unsubscribed at once, and the caller gets a failure message.
            if(curUser == null) {
                if(callBack != null) {
                    callBack.onFailure("没有找到该用户");
                }
                atlasClient.unsubscribe(stream, null);
            } else if(curUser.getLianmaiStatus() != LIANMAI_STATUS_MAI_ING) {
                if(callBack != null) {
                    callBack.onFailure("该用户没有连麦");
                }
                atlasClient.unsubscribe(stream, null);
            } else {
                for (CCStream removedStream : removedStreams) {
                    if(removedStream.getStreamId().equals(stream.getStreamId())) {
                        if(callBack != null) {
                            callBack.onFailure("该用户流已经被移除");
                        }
                        atlasClient.unsubscribe(stream, null);
                        return;
                    }
                }
                // On success the caller receives the entry taken out of subscribeRemoteStreams. If
                // no entry matches, no callback is made, but the stream is still recorded as
                // subscribed.
                for (int i = 0; i < subscribeRemoteStreams.size(); i++) {
                    if(stream.getStreamId().equals(subscribeRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        if(callBack != null) {
                            callBack.onSuccess(subscribeRemoteStreams.remove(i));
                        }
                        break;
                    }
                }
                subscribedStreams.add(stream);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            LogUtil.i(TAG, "subscribe failed [ " + errorMessage + " ]");
            if(callBack != null) {
                callBack.onFailure(errorMessage);
            }
        }
    }


    /**
     * 播放本地镜头
     */
    public void attachLocalCameraStream(CCSurfaceRenderer renderer) throws StreamException {
        if(localStream != null) {
            // Mirrors the preview only for the front camera and does nothing without a local
            // stream. renderer must have been initialised through initSurfaceContext.
            renderer.setMirror(cameraType == LocalCameraStreamParameters.CameraType.FRONT);
            localStream.attach(renderer);
        }
    }



    /**
     * 关闭本地摄像头流
     */
    public void closeLocalCameraStream() {
        // Needs both objects. If atlasClient has already been released, localStream is left as it
        // is.
        if(localStream != null && atlasClient != null) {
            atlasClient.destroyLocalStream();
            localStream = null;
        }
    }

    private final class DrawHandler extends Handler {

        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // docView is checked again on the main thread because releaseState may clear it
            // between the post and the handling. A JSONObject is one live stroke and a JSONArray
            // is restored history.
            if (docView != null) {
                if (msg.obj instanceof JSONObject) {
                    docView.drawContent((JSONObject)msg.obj);
                } else if(msg.obj instanceof JSONArray) {
                    docView.drawContent((JSONArray)msg.obj);
                }
            }
        }
    }

    private final class RoomHandler extends Handler {

        /**
         * The message codes are distinct values; only equality against msg.what matters.
         */
        private static final int ROOM_JOIN = 0x1000;
        private static final int PUBLISH_STREAM = 0x1001;
        private static final int UNPUBLISH_STREAM = 0x1002;
        private static final int ROOM_LEAVE = 0x1007;
        private static final int ADD_EXTERNALOUTPUT = 0x1005;
        private static final int REMOVE_EXTERNALOUTPUT = 0x1006;


        RoomHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ROOM_JOIN:
                if(atlasClient != null) {
                    final AtlasCallBack joinCallBack = (AtlasCallBack) msg.obj;
                    atlasClient.join(sessionId, userId, areaCode, new CCAtlasCallBack<CCBaseBean>() {
                        @Override
                        public void onSuccess(CCBaseBean ccBaseBean) {
                            // interactBean must be parsed before initSocket because buildChatUrl
                            // reads the chat URL and session from it. liveStatus is then taken
                            // from the same response.
                            try {
                                interactBean = JsonUtil.parseLogin(ccBaseBean.getBaseJson());
                                initSocket(buildChatUrl());
                                liveStatus= interactBean.getLiveStatus();
                                if(joinCallBack != null) {
                                    joinCallBack.onSuccess(null);
                                }
                            } catch (JSONException | ApiException e) {
                                if(joinCallBack != null) {
                                    joinCallBack.onFailure(e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // A failed join releases the socket before reporting the failure.
                            releaseSocket();
                            if(joinCallBack != null) {
                                joinCallBack.onFailure(errorMessage);
                            }
                        }
                    });
                }
                break;

                case PUBLISH_STREAM:
                    if (atlasClient != null) {
                        atlasClient.publish(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Success here does not complete publishCallBack. It sets
                                // publishState to 1 for the presenter, clears unpublished, and
                                // arms pendingDownMai so the next MAI_ING to IDLE change for this
                                // user fires onDownMai once.
                                if (role == PRESENTER) {
                                    publishState = 1;
                                }
                                unpublished = false;
                                pendingDownMai = true;
                                publishStartTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                /** 连麦者推流失败需要通知服务器 */
                                if (role == TALKER && interactBean != null) {
                                    reportPublishResult("0", "", publishCallBack, errorMessage);
                                } else {
                                    if(publishCallBack != null) {
                                        publishCallBack.onFailure(errorMessage);
                                    }
                                }
                            }
                        });
                    }
                    break;
                case UNPUBLISH_STREAM:
                    final AtlasCallBack<Void> unpublishCallBack = (AtlasCallBack) msg.obj;
                    // Without a local stream or client nothing is sent and unpublishCallBack is
                    // never called.
                    if (localStream != null && atlasClient != null) {
                        atlasClient.unpublish(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // unpublished true makes onStreamRemoved treat this user's own
                                // stream as a remote removal instead of calling stopLianMai.
                                unpublished = true;
                                if(unpublishCallBack != null) {
                                    unpublishCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                if(role == PRESENTER) {
                                    // publishState 3 records that the presenter's stop attempt
                                    // failed.
                                    publishState = 3;
                                }
                                if(unpublishCallBack != null) {
                                    unpublishCallBack.onFailure(errorMessage);
                                }
                            }
                        });
                    }
                    break;
                case ADD_EXTERNALOUTPUT:
                    if(atlasClient != null) {
                        atlasClient.addExternalOutput((String) msg.obj, new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if(externalOutputCallBack != null) {
                                    externalOutputCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                if(externalOutputCallBack != null) {
                                    externalOutputCallBack.onFailure(errorMessage);
                                }
                            }
                        });
                    }
                    break;
                case REMOVE_EXTERNALOUTPUT:
                    if(atlasClient != null) {
                        atlasClient.removeExternalOutput((String) msg.obj, new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if(removeExternalOutputCallBack != null) {
                                    removeExternalOutputCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                if(removeExternalOutputCallBack != null) {
                                    removeExternalOutputCallBack.onFailure(errorMessage);
                                }
                            }
                        });
                    }
                    break;
                case ROOM_LEAVE:
                    // Uses the client captured when the leave was queued, because releaseState has
                    // already set atlasClient to null.
                    final CCAtlasClient leavingClient = (CCAtlasClient) ((Object[]) msg.obj)[1];
                    if(leavingClient != null) {
                        final AtlasCallBack leaveCallBack = (AtlasCallBack) ((Object[]) msg.obj)[0];
                        leavingClient.leave(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if(leaveCallBack != null) {
                                    leaveCallBack.onSuccess(aVoid);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                if(leaveCallBack != null) {
                                    leaveCallBack.onFailure(errorMessage);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    public int getTemplate() {
        // Like the other guarded getters below, this reads from interactBean and throws until a
        // join has succeeded.
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getTemplate();
    }

    public int getRoomMaxStreams() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getRoomMaxMaiCount();
    }

    public int getRoomMaxMemberCount() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getVunionCount();
    }

    public int getTalkerBitrate() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getTalkerBitrate();
    }

    public int getPresenterBitrate() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getPresenterBitrate();
    }

    public int getMediaMode() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getMediaMode();
    }

    public int getLianmaiMode() {
        ensureSdkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        return interactBean.getLianmaiMode();
    }

    /**
     * 检查当前用户是否可以发言
     */
    private void checkChatAllowed() throws ChatMsgIllegalException {
        // Only a TALKER is checked here. Either a room-wide gag or a personal gag blocks sending,
        // and both checks throw if the room is not joined.
        if (role == TALKER && (isRoomGag() || isGag())) {
            throw new ChatMsgIllegalException("当前用户被禁言或者直播间处于禁言状态");
        }
    }

    /**
     * 接口交互——人数
     */
    public void getUserCount() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        // The counts arrive later through roomusercountlistener and OnUserCountUpdateListener.
        requestUserCount();
    }

    /**
     * 获取在线用户列表
     */
    @Nullable
    public ArrayList<User> getUserList() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        // Returns the live list from roomContext, not a copy, and null when no context has
        // arrived.
        return roomContext == null ? null : roomContext.getOnLineUsers();
    }

    /**
     * 获取可供订阅的远程流
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        // Returns the list that SubscribeCallBack and UnsubscribeCallBack change, not a snapshot.
        return subscribeRemoteStreams;
    }

    /**
     * 动作交互——课件切换
     *
     * @param docid
     *            课件ID
     * @param fileName
     *            课件名称
     * @param totalPage
     *            总页数
     * @param url
     *            当前页URL
     * @param currpage
     *            当前页
     */
    public boolean docPageChange(String docid, String fileName, int totalPage, String url, boolean useSDK, int currpage) {
        try {
            // Returns false only when building the JSON fails. It does not wait for delivery.
            sendPageChange(docid, fileName, totalPage, url, useSDK, currpage);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 动作交互——PPTANIMATION
     *
     * @param docid
     */
    public boolean pptAnimationChange(String docid, int step, int page) {
        try {
            // The offset is whole seconds since liveTime. Example: liveTime 1000000 and now
            // 1095500 give 95.
            long dvalue = (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000;
            sendAnimationChange(docid, step, page, dvalue);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 数据获取——老师跟随
     */
    public String teacherFollowUserID() {
        ensureSdkInitialized();
        if (interactBean == null) {
            throw new InitializeException("please call CCInteractSession.joinRoom()");
        }
        // Returns the follow id from interactBean, which is updated by the is_follow room-setting
        // change.
        return interactBean.getFollowId();
    }

    /**
     * 单一模式下， 按照用户请求切换用户视频
     */
    public void changeMainStreamInSingleTemplate(String userId, AtlasCallBack<Void> callBack) {
        // Stops only when the caller is not presenter and the template is not single. Example: a
        // TALKER in single template proceeds, and so does a presenter in any template. A refusal
        // calls no callback, and a null or empty userId is sent as "".
        if(role != PRESENTER && interactBean.getTemplate() != TEMPLATE_SINGLE) {
            return;
        }

        RoomApi.changeMainStream(mContext, this.userId, roomId, TextUtils.isEmpty(userId) ? "" : userId, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 设置区域
     * @param streamId
     */
    public void setRegion(String streamId) {
        // A TALKER returns immediately. The stream is looked up among the subscribable entries,
        // not among subscribed streams.
        if(role == TALKER) {
            return;
        }

        for (SubscribeRemoteStream subscribeRemoteStream : subscribeRemoteStreams) {
            if(subscribeRemoteStream.getRemoteStream().getStreamId().equals(streamId)) {
                atlasClient.setRegion(subscribeRemoteStream.getRemoteStream(), null);
                break;
            }
        }
    }

    /**
     * 获取私有图床token
     */
    public void getPicUploadToken(final AtlasCallBack<PicToken> callBack) {
        // Needs a joined session for this user's id. The token comes back through the callback
        // unchanged.
        RoomApi.getPicUploadToken(mContext, interactBean.getUserId(), roomId, new RoomApi.Callback<PicToken>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(PicToken data) {
                handleSuccess(data);
            }

            protected void handleSuccess(PicToken data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    /**
     * 发送图片
     *
     * @param url
     *         url地址
     */
    public void sendPic(String url) {
        // Gag violations and JSON failures are delivered to chatListener.onError rather than
        // thrown.
        try {
            checkChatAllowed();
            sendImageMessage(url);
        } catch (ChatMsgIllegalException | JSONException e) {
            if(null != chatListener) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送图片
     */
    void sendImageMessage(String url) throws ChatMsgIllegalException, JSONException {
        // An empty URL is rejected before anything is built. Otherwise a media_chat message of
        // type img carries the URL.
        if(TextUtils.isEmpty(url)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }

        JSONObject json = new JSONObject();
        json.put("type", "img");
        json.put("content", url);
        emit("media_chat", json.toString());
    }

    /**
     * 动作交互——消息发送
     *
     * @param chatMsg
     *            消息内容
     */
    public void sendMsg(String chatMsg) {
        // Gag checks and message validation failures go to chatListener.onError.
        try {
            checkChatAllowed();
            sendChatMessage(chatMsg);
        } catch (ChatMsgIllegalException e) {
            if(null != chatListener) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    public void sendLine(String fileName, int currpage, String docId, int width, int height, String color, float thickness,
            ArrayList<LinePoint> points, String drawid) {
        try {
            // All drawing calls use liveTime from interactBean as the base for the message's
            // seconds offset.
            sendLineDraw(interactBean.getUserName(), interactBean.getUserId(), fileName, currpage, docId, width, height, color, thickness, points, drawid, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void undo(String fileName, int currpage, String docId, String drawid) {
        try {
            sendUndoDraw(interactBean.getUserId(), fileName, currpage, docId, drawid, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clear(String fileName, int currPage, String docId, String drawId) {
        try {
            sendClearDraw(interactBean.getUserId(), fileName, currPage, docId, drawId, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交投票答案 （可单选可多选）
     * @param voteId 投票id
     * @param publishid 投票发起者id
     * @param option 选择答案的序号，单选时只能包含一个
     */
    public void sendVoteSelected(String voteId, String publishid, boolean single, ArrayList<Integer> option) {
        // Invalid arguments throw unchecked exceptions. A single-choice vote must carry exactly
        // one option: single with [1, 2] throws IllegalArgumentException.
        if(TextUtils.isEmpty(voteId) || TextUtils.isEmpty(publishid) || option == null || option.size() == 0) {
            throw new NullPointerException("请检查参数");
        }

        if(single && option.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }

        try {
            sendVoteReply(voteId, publishid, interactBean.getUserName(), single, option);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 老师设置房间内音视频模式
     */
    private void setMediaModeRemote(int mediaMode, final AtlasCallBack<Void> callBack) {
        // On success the callback gets null, and interactBean is not changed here.
        RoomApi.setMediaMode(mContext, userId, roomId, mediaMode, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * 老师设置房间内连麦模式
     */
    private void setLianmaiModeRemote(int lianmaiMode, final AtlasCallBack<Void> callBack) {
        RoomApi.setLianmaiMode(mContext, userId, roomId, lianmaiMode, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * 老师修改房间内学生（连麦者）码率
     */
    private void setTalkerBitrateRemote(final int level, final AtlasCallBack<Void> callBack) {
        RoomApi.setTalkerBitrate(mContext, userId, roomId, level, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                // The new level is stored locally so the next TALKER initCameraStream uses it as
                // videoBitrate.
                interactBean.setTalkerBitrate(level);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 老师修改房间内老师码率
     */
    private void setPresenterBitrateRemote(final int level, final AtlasCallBack<Void> callBack) {
        RoomApi.setPresenterBitrate(mContext, userId, roomId, level, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                // Stored locally so the presenter's next initCameraStream uses this bitrate.
                interactBean.setPresenterBitrate(level);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    private void setRoomTemplateRemote(final int template, final AtlasCallBack<Void> callBack) {
        // No local state is changed. Template updates reach the app through RoomSettingListener's
        // templatetype case.
        RoomApi.setTemplate(mContext, userId, roomId, template, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 老师设置房间接口，SDK内部会判断是否老师，直播过程中不能设置
     */
    public boolean setMediaMode(int mediaMode, AtlasCallBack<Void> callBack) {
        boolean result = false;
        // The live check comes first, so even the presenter is refused while live. true means the
        // request was sent, not that the server accepted it.
        if (isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播中不支持该操作");
        } else if (role == PRESENTER) {
            setMediaModeRemote(mediaMode, callBack);
            result = true;
        } else {
            if(null != callBack) callBack.onFailure("没有权限");
        }
        return result;
    }

    public boolean setLianmaiMode(int lianmaiMode, AtlasCallBack<Void> callBack) {
        // Same gates and return meaning as setMediaMode.
        boolean result = false;
        if (isRoomLive()) {
            if(null != callBack) callBack.onFailure("直播中不支持该操作");
        } else if (role == PRESENTER) {
            setLianmaiModeRemote(lianmaiMode, callBack);
            result = true;
        } else {
            if(null != callBack) callBack.onFailure("没有权限");
        }
        return result;
    }

    /**
     * 老师接口，SDK内部会判断是否老师，直播过程中不能设置
     *
     * @param level
     *         音视频码率级别
     */
    public void changeRoomStudentBitrate(int level, AtlasCallBack<Void> callBack) {
        // Refused while live and for non-presenters. Otherwise the new level is stored on success.
        if (isRoomLive()) {
            if (null != callBack) callBack.onFailure("直播中不支持该操作");
        } else if (role == PRESENTER) {
            setTalkerBitrateRemote(level, callBack);
        } else {
            if(null != callBack) callBack.onFailure("没有权限");
        }
    }

    /**
     * 老师接口，SDK内部会判断是否老师，直播过程中不能设置
     *
     * @param level
     *         音视频码率级别
     */
    public void changeRoomTeacherBitrate(int level, AtlasCallBack<Void> callBack) {
        // Same gates as the student bitrate change.
        if(isRoomLive()) {
            if (null != callBack) callBack.onFailure("直播中不支持该操作");
        } else if (role == PRESENTER) {
            setPresenterBitrateRemote(level, callBack);
        } else {
            if(null != callBack) callBack.onFailure("没有权限");
        }
    }

    /**
     * 老师锁定某个屏幕
     * @param userid
     */
    public void rotateLockUser(String userid, AtlasCallBack<Void> callBack) {
        // Only TALKER is refused. The target user id is passed to the lock request.
        if(role == TALKER) {
            if(null != callBack) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        RoomApi.setRotateLock(mContext, userid, roomId, true, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 老师解锁某个屏幕
     * @param userid
     */
    public void rotateUnLockUser(String userid, AtlasCallBack<Void> callBack) {
        // Same rule as rotateLockUser, with the lock flag false.
        if(role == TALKER) {
            if(null != callBack) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        RoomApi.setRotateLock(mContext, userid, roomId, false, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 修改房间模板，老师操作
     */
    public void changeRoomTemplateMode(int template, AtlasCallBack<Void> callBack) {
        // Unlike the media and bitrate settings, there is no live-state check here.
        if (role == PRESENTER) {
            setRoomTemplateRemote(template, callBack);
        } else {
            if (null != callBack) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 修改房间名称
     * @param roomName
     */
    public void setRoomName(@NonNull final String roomName, final AtlasCallBack<Void> callBack) {
        // There is no role check. The local room name is updated only after the server accepts it,
        // so interactBean must still be set at that point.
        RoomApi.setRoomName(mContext, userId, roomId, roomName, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                interactBean.getRoom().setRoomName(roomName);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 修改房间描述
     * @param roomDesc
     */
    public void setRoomDesc(@NonNull final String roomDesc, final AtlasCallBack<Void> callBack) {
        // Same flow as setRoomName, for the room description.
        RoomApi.setRoomDesc(mContext, userId, roomId, roomDesc, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                interactBean.getRoom().setRoomDesc(roomDesc);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 老师接口，直播前直播后都能使用,SDK内部会判断是否老师
     */
    public void gagAll(AtlasCallBack<Void> callBack) {
        // gag means allowChat false for the whole room.
        setGagAll(false, callBack);
    }

    /**
     * 老师接口，直播前直播后都能使用,SDK内部会判断是否老师
     */
    public void cancelGagAll(AtlasCallBack<Void> callBack) {
        setGagAll(true, callBack);
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *
     * @param allow
     *         开启或者关闭
     */
    private void setGagAll(boolean allow, AtlasCallBack<Void> callBack) {
        // Only the presenter may change the room-wide chat permission.
        if (role == PRESENTER) {
            RoomApi.setAllowChat(mContext, userId, roomId, allow, new RoomApi.Callback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                    handleSuccess(data);
                }

                protected void handleSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        } else {
            if(callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    private boolean setUserDrawAuth(boolean allow, String userid) {
        boolean success = false;
        String from = "audience";
        /** 是老师自己 */
        if(role == PRESENTER && !TextUtils.isEmpty(userid) && roomContext != null && roomContext.getOnLineUsers() != null) {
            for (User user : roomContext.getOnLineUsers()) {
                if(user.getUserId().equals(userid)) {
                    from = "talker";
                }
            }
            try {
                switchAuthDraw(allow, userid, from);
                success = true;
            } catch (JSONException e) {
            }
        }
        return success;
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *  @param userid
     *         userid
     */
    public boolean authUserDraw(@NonNull String userid) {
        return setUserDrawAuth(true, userid);
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *  @param userid
     *         userid
     */
    public boolean cancelAuthUserDraw(@NonNull String userid) {
        return setUserDrawAuth(false, userid);
    }

    /**
     * Updated by allow_assistant events for a TALKER and copied into DocInfo on each page change.
     */
    private boolean isSetupTeacher = false;
    private boolean pendingSetupTeacher = false;

    private boolean setUserSetupTeacher(boolean allow, String userid) {
        pendingSetupTeacher = allow;
        boolean success = false;
        String from = "audience";
        // Same role tag and return rules as setUserDrawAuth, but it emits the allow_assistant
        // setting.
        if(role == PRESENTER && !TextUtils.isEmpty(userid) && roomContext != null && roomContext.getOnLineUsers() != null) {
            for (User user : roomContext.getOnLineUsers()) {
                if(user.getUserId().equals(userid)) {
                    from = "talker";
                }
            }
            try {
                SetupTeacher(allow, userid, from);
                success = true;
            } catch (JSONException e) {
            }
        }
        return success;
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *  @param userid
     *         userid
     */
    public boolean SetupTeacher(@NonNull String userid) {
        // Delegates to setUserSetupTeacher with allow true.
        return setUserSetupTeacher(true, userid);
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *  @param userId
     *         userId
     */
    public boolean cancelSetupTeacher(@NonNull String userId) {
        return setUserSetupTeacher(false, userId);
    }

    /**
     * 教师接口，SDK内部会判断禁止学生发言
     *
     * @param gag
     *         是否禁言
     * @param userId
     *         userId
     */
    public boolean gagOne(boolean gag, @NonNull String userId) {
        boolean success = false;
        try {
            // Sends the chat permission as the inverse of gag. The local gag list is updated only
            // after the emit succeeds.
            if (role == PRESENTER && roomContext != null && roomContext.getOnLineUsers() != null) {
                String from = "audience";
                for (User user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        from = "talker";
                    }
                }
                sendChatPermission(!gag, userId, from);
                if(gag) {
                    auditorGagList.add(userId);
                } else {
                    auditorGagList.remove(userId);
                }
                success = true;
            }
        } catch (JSONException e1) {
            LogUtil.e(TAG, e1.getMessage());
        }
        return success;
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *
     * @param userId
     *         userId
     */
    public boolean kickUserFromRoom(@NonNull String userId) {
        boolean result = false;
        // Presenter-only. true means the kick_out message was emitted.
        if (role == PRESENTER) {
            try {
                sendKickOut(userId);
                result = true;
            } catch (final JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *
     * @param allowAudio
     *         是否允许音频
     * @param userId
     *         userId
     */
    public boolean toggleAudio(boolean allowAudio, @NonNull String userId) {
        boolean result = false;
        // Presenter-only. It emits allow_audio for the target, and the target applies it in
        // usersettinglistener.
        if (role == PRESENTER) {
            try {
                sendAudioPermission(allowAudio, userId);
                result = true;
            } catch (final JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 老师接口，SDK内部会判断是否老师
     *
     * @param allowVideo
     *         是否允许视频
     * @param userId
     *         userId
     */
    public boolean toggleVideo(boolean allowVideo, @NonNull String userId) {
        boolean result = false;
        // Refused in audio-only media mode as well as for non-presenters. getMediaMode throws if
        // the room is not joined.
        if (role == PRESENTER && getMediaMode() != MEDIA_MODE_AUDIO) {
            try {
                sendVideoPermission(allowVideo, userId);
                result = true;
            } catch (final JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /** 老师开始点名 */
    public boolean startNamed(long duration) {
        boolean result = false;
        // The presenter's own id is sent as both publisher id and roll-call id.
        if(role == PRESENTER) {
            try {
                this.sendStartNamed(interactBean.getUserId(), duration);
                result = true;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    public boolean studentNamed() {
        boolean result = false;
        // Needs a roll call received through StartRollCallListener. namedInfo is cleared when the
        // class stops.
        if(role == TALKER && namedInfo != null) {
            try {
                sendAnswerNamed(namedInfo.getPublisherId(), namedInfo.getRollcallId(), interactBean.getUserId(), interactBean.getUserName());
                result = true;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /** 获取点名之后的被点名列表 */
    public ArrayList<String> getStudentNamedList() {
        // Returns the live list, which is cleared on each roll-call result.
        return studentNamedList;
    }

    public void allKickDownMai(final AtlasCallBack<Void> callBack) {
        // There is no role check. It asks the server to take every user off the mic.
        RoomApi.allKickDownMai(mContext, userId, roomId, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    public void changeRoomAudioState(final boolean allAllow, final AtlasCallBack<Void> callBack) {
        RoomApi.setAllAllowAudio(mContext, this.userId, roomId, allAllow, new RoomApi.Callback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void aVoid) {
                // The callback runs before the local flag is updated, so isAllAllowAudio read
                // inside the callback still returns the old value.
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
                interactBean.setAllAllowAudio(allAllow);
            }
        });
    }

    /********************************************************************SOCKET动请求部分******************************************************************/
    /**
     * 聊天消息
     */
    void sendChatMessage(String chatMsg) throws ChatMsgIllegalException {
        // dealWithMsg runs before emit, so if it throws ChatMsgIllegalException nothing is sent.
        dealWithMsg(chatMsg);
        emit("chat_message", chatMsg);
    }

    /**
     * 撤消
     */
    void sendUndoDraw(String userId, String fileName, int currPage, String docId, String drawId, String strTime) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("action", "draw");
        // time is whole seconds since liveTime. The undo payload carries type 9 with the draw id,
        // document and page.
        long dvalue = (System.currentTimeMillis() - Long.valueOf(strTime)) / 1000;
        data.put("time", dvalue);
        JSONObject value = new JSONObject();
        JSONObject mData = new JSONObject();
        mData.put("drawid", drawId);
        mData.put("docid", docId);
        mData.put("page", currPage);
        mData.put("type", 9);
        value.put("fileName", fileName);
        value.put("page", currPage);
        value.put("data", mData);
        data.put("value", value);
        emit("draw", data.toString());
    }

    /**
     * 清除
     */
    void sendClearDraw(String userId, String fileName, int currPage, String docId, String drawId, String strTime) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("action", "draw");
        // Same envelope as undo, with type 0 in the data.
        long dvalue = (System.currentTimeMillis() - Long.valueOf(strTime)) / 1000;
        data.put("time", dvalue);
        JSONObject value = new JSONObject();
        JSONObject mData = new JSONObject();
        mData.put("drawid", drawId);
        mData.put("docid", docId);
        mData.put("page", currPage);
        mData.put("type", 0);
        value.put("fileName", fileName);
        value.put("page", currPage);
        value.put("data", mData);
        data.put("value", value);
        emit("draw", data.toString());
    }

    /**
     * 画线
     */
    void sendLineDraw(String userName, String userId, String fileName, int currPage, String docId, int width, int height,
            String color, float size, ArrayList<LinePoint> line, String drawId, String strTime) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("action", "draw");
        // Each LinePoint becomes an {x, y} object in order. Stroke type 2, alpha 1, the caller's
        // color and thickness, and the canvas width and height go with it.
        long dvalue = (System.currentTimeMillis() - Long.valueOf(strTime)) / 1000;
        data.put("time", dvalue);

        JSONObject value = new JSONObject();
        JSONObject mData = new JSONObject();
        JSONArray dataArray = new JSONArray();
        mData.put("alpha", 1);
        mData.put("color", color);
        mData.put("viewername", userName);
        mData.put("viewerid", userId);
        mData.put("drawid", drawId);
        mData.put("docid", docId);

        for (LinePoint lp : line) {
            JSONObject o = new JSONObject();
            o.put("x", lp.x);
            o.put("y", lp.y);
            dataArray.put(o);
        }
        mData.put("draw", dataArray);
        mData.put("height", height);
        mData.put("name", fileName);
        mData.put("page", currPage);
        mData.put("thickness", size);
        mData.put("type", 2);
        mData.put("width", width);
        value.put("fileName", fileName);
        value.put("page", currPage);
        value.put("data", mData);
        data.put("value", value);
        emit("draw", data.toString());
    }

    /**
     * 授权服务
     */
    public void switchAuthDraw(boolean isAllowDraw, String userId, String userRole) throws JSONException {
        // The role tag goes into the setting; the allowed value and target user are added by
        // updateUserSetting.
        JSONObject setting = new JSONObject();
        setting.put("changed", "allow_draw");
        setting.put("role", userRole);
        updateUserSetting(setting, isAllowDraw, userId);
    }

    /**
     * 助教设置
     */
    public void SetupTeacher(boolean isAllowSetup, String userId, String userRole) throws JSONException {
        // Same shape as switchAuthDraw, under the allow_assistant key.
        JSONObject setting = new JSONObject();
        setting.put("changed", "allow_assistant");
        setting.put("role", userRole);
        updateUserSetting(setting, isAllowSetup, userId);
    }

    /**
     * 禁言服务
     */
    void sendChatPermission(boolean isAllowChat, String userId, String userRole) throws JSONException {
        // Same shape, under allow_chat. gagOne passes the inverse of gag.
        JSONObject setting = new JSONObject();
        setting.put("changed", "allow_chat");
        setting.put("role", userRole);
        updateUserSetting(setting, isAllowChat, userId);
    }

    /**
     * 音频服务
     */
    void sendAudioPermission(boolean isAllowAudio, String userId) throws JSONException {
        // Unlike the chat and draw settings, no role tag is added for audio.
        JSONObject setting = new JSONObject();
        setting.put("changed", "allow_audio");
        updateUserSetting(setting, isAllowAudio, userId);
    }

    /**
     * 视频开关
     */
    void sendVideoPermission(boolean isAllowVideo, String userId) throws JSONException {
        JSONObject setting = new JSONObject();
        setting.put("changed", "allow_video");
        updateUserSetting(setting, isAllowVideo, userId);
    }

    /**
     * 举手
     */
    void sendHandupState(boolean isHandUp, String userId) throws JSONException {
        // The hand-up flag travels as a user setting and comes back through usersettinglistener as
        // hand_up.
        JSONObject setting = new JSONObject();
        setting.put("changed", "hand_up");
        updateUserSetting(setting, isHandUp, userId);
    }

    /**
     * 踢出
     */
    void sendKickOut(String userId) throws JSONException {
        JSONObject data = new JSONObject();
        // The target id is the only field sent with kick_out.
        data.put("userId", userId);
        emit("kick_out", data.toString());
    }

    /**
     * 人数
     */
    void requestUserCount() {
        // Carries no payload. The reply comes through roomusercountlistener.
        emit("room_user_count");
    }

    /**
     * 老师——发送点名消息
     */
    void sendStartNamed(String publisherId, long duration) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", publisherId);
        data.put("rollcallId", publisherId);
        data.put("duration", duration);
        Log.e(TAG, "startNamed: " + data.toString());
        emit("start_rollcall", data.toString());
    }

    /**
     * 学生——回应点名
     */
    void sendAnswerNamed(String publisherId, String rollcallId, String userId, String userName) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", rollcallId);
        data.put("rollcallId", publisherId);
        data.put("userId", userId);
        data.put("userName", userName);
        emit("answer_rollcall", data.toString());
    }

    /**
     * 通知服务器老师的流被移除
     */
    void sendWarnSelfDown(String userId) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("teacherId", userId);
        emit("warn_teacher_selfdown", data.toString());
    }

    /**
     * 学生回复投票结果
     */
    void sendVoteReply(String voteId, String publisherId, String userName, boolean isSingle, ArrayList<Integer> option) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("voteId", voteId);
        data.put("publisherId", publisherId);
        data.put("userName", userName);
        // A single choice sends its one option as a scalar. Multiple choices become an array in
        // the order given, so [0, 2] is sent as [0, 2].
        if(isSingle) {
            data.put("voteOption", option.get(0));
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < option.size(); i++) {
                array.put(i, option.get(i));
            }
            data.put("voteOption", array);
        }
        Log.e(TAG, data.toString());
        emit("reply_vote", data.toString());
    }

    /**
     * 课件切换
     */
    void sendPageChange(String docId, String fileName, int totalPage, String url, boolean useSDK, int currPage) throws JSONException {
        JSONObject data = new JSONObject();
        // The envelope carries the action name and the page data. The same name is the socket
        // event.
        data.put("action", "page_change");
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("fileName", fileName);
        value.put("totalPage", totalPage);
        value.put("url", url);
        value.put("useSDK", useSDK);
        value.put("page", currPage);
        data.put("value", value);
        emit("page_change", data.toString());
    }

    /**
     * PPT动画
     */
    void sendAnimationChange(String docId, int step, int currPage, long dvalue) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("action", "animation_change");

        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", step);
        value.put("page", currPage);
        data.put("value", value);
        // Unlike the drawing messages, the caller computes the seconds offset and it sits beside
        // value at the top level.
        data.put("time", dvalue);
        emit("animation_change", data.toString());
    }

    /******************************************************************平台层监听回调信息********************************************************************/
    public interface OnLoginStatusListener {
        void onSuccess();

        void onFailed(String des);
    }

    /**
     * The public result callback for every asynchronous method. Failures carry only a message,
     * because the adapters drop the media client's error codes.
     */
    public interface AtlasCallBack<Result> {
        void onSuccess(Result data);

        void onFailure(String des);
    }

    public interface ErrorListener {
        void onError(String des);
    }

    public interface OnChatListener extends ErrorListener {
        /**
         * myMsg is true when the sender's id matches this user's id from the join response.
         */
        void onReceived(User user, ChatMsg chatMsg, boolean myMsg);
    }

    public interface OnAnnouncementListener extends ErrorListener {
        void onAnnouncement(Announcement announcement);
    }

    public interface OnUserCountUpdateListener {
        void onUpdate(int classCount, int audienceCount);
    }

    public interface OnUserListUpdateListener {
        void onUpdate(ArrayList<User> userList);
    }

    public interface OnGagOneListener {
        void onGagOne(String userId, boolean allowChat);
    }

    public interface OnHandupListener {
        void onHandup(String userId, boolean isHandup);
    }

    public interface OnLockListener {
        void onLock(String userid, boolean lock);
    }

    public interface OnAuthDrawListener {
        void onAuth(String userId, boolean allow);
    }

    public interface OnTeacherSetupTeacherListener {
        void onTeacherSetupTeacher(int page);
    }

    public interface OnSetupTeacherListener {
        void onChangePage(DocInfo docInfo, int page);

        void onDocChange(DocInfo docInfo, int page);

        void onSetupTeacher(String userId, boolean allow);
    }

    public interface OnAudioListener {
        /**
         * isbroadcast is true for "reset" settings, class stop and this user's own broadcast
         * toggles. It is false for individual allow_audio changes from the socket and for
         * room-wide audio updates.
         */
        void onAudio(String userId, boolean isAllow, boolean isbroadcast);
    }

    public interface OnVideoListener {
        void onVideo(String userId, boolean isAllow, boolean isbroadcast);
    }

    public interface OnGagAllListener {
        void onGag(boolean isAllow);
    }

    public interface OnKickOutListener {
        void onKickOut();
    }

    public interface OnQueueMaiUpdateListener {
        void onUpdate(ArrayList<User> queueList);
    }

    public interface OnNotifyMaiStatusListener {
        /**
         * status is the lianmai status held before the move to UP_MAI: IDLE, IN_MAI or INVITE_MAI.
         */
        void onUpMai(int status);

        void onDownMai();
    }

    public interface OnNotifyStreamListener {
        /**
         * Added and removed entries carry the owner's id and role. Screen streams use
         * SHARE_SCREEN_STREAM_ID as the id.
         */
        void onStreamAdded(SubscribeRemoteStream stream);

        void onStreamRemoved(SubscribeRemoteStream stream);

        void onStreamError();
    }

    public interface OnClassStatusListener {
        void onStart();

        void onStop();
    }

    public interface OnNotifyInviteListener {
        /**
         * onInvite fires once per invitation to this user, and onCancel when this user's status
         * returns from INVITE_MAI to IDLE.
         */
        void onInvite();

        void onCancel();
    }

    public interface OnMediaModeUpdateListener {
        void onUpdate(int mode);
    }

    public interface OnLianmaiModeUpdateListener {
        void onUpdate(int mode);
    }

    public interface OnFollowUpdateListener {
        void onFollow(String followId);
    }

    public interface OnTemplateTypeUpdateListener {
        void onTemplateUpdate(int template);
    }

    public interface OnAnswerNamedListener {
        /**
         * answeredIds is the shared list as it stood before this answer was added.
         */
        void onAnswered(String userId, ArrayList<String> answeredIds);
    }

    public interface OnTeacherDownListener {
        void onTeacherDown();
    }

    public interface OnRoomTimerListener {
        /** second */
        void onTimer(long hadTime, long remainTime);

        void onStop();
    }

    /** 答题 */
    public interface OnRollCallListener {
        void onStart(Vote vote);

        void onStop(String voteid);

        void onResult(VoteResult result);
    }

    public interface OnReceiveNamedListener {
        /**
         * Delivered only to a TALKER, with the roll call's duration.
         */
        void onReceived(int duration);
    }

    public interface OnStartNamedListener {
        void onStartNamedResult(boolean result, ArrayList<String> namedids);
    }

    public interface OnServerListener {
        void onConnect();

        void onReconnect();

        void onReconnecting();

        /**
         * src is PLATFORM_NETWORK, PLATFORM_ATLAS or PLATFORM_PUSHER, depending on which channel
         * reported the loss.
         */
        void onDisconnect(int src);
    }

    public interface OnReceivePublishError {
        void onError(String userid, String name);
    }

    public interface OnInterludeMediaListener {
        void onInterlude(JSONObject json);
    }

    public interface OnVideoControlListener {
        void OnVideoControl(String userId, String type);
    }

    public interface OnPublishBreakOffListener {
        void onPublishBreakOff(final JSONObject json);

        void onNotifyPublish(String userid, String name);
    }
}
