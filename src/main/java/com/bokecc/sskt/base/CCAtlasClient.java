/*
 * Joins a WebRTC conference and talks to an HTTP application server, giving an app one object for
 * camera publishing, remote stream control and live-class state. The usual order is dispatch, then
 * join (an HTTP join whose reply fills baseBean, followed by a conference join with the token from
 * that reply), then createLocalStream, publish, subscribe and the media controls, and finally
 * leave. Most results reach a CCAtlasCallBack through notifySuccess or notifyFailure, which post
 * to the main looper. Guard failures (bad arguments, wrong state, a failed constructor) instead
 * call the callback at once on the caller's thread. The shared fields baseBean, localStream,
 * published and liveStarted set which calls can succeed, and every HTTP request is kept in calls
 * so that cancelAllRequest can reach it.
 */
package com.bokecc.sskt.base;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.MediaCodec;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.conference.ExternalOutputAck;
import com.intel.webrtc.conference.PublishOptions;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.PeerConnection;

/**
 * 云轨客户端类
 */
public final class CCAtlasClient {
    private static final String TAG = CCAtlasClient.class.getSimpleName();
    /**
     * Built in the constructor and used for every media operation. It only sends stream events
     * here while conferenceObserver is registered, which joinAtlas does and leave undoes.
     */
    private ConferenceClient conferenceClient;
    private ConferenceObserver conferenceObserver;

    //渲染用的EGL上下文
    private EglBase eglBase;

    private Handler handler;

    //会议事件观察者
    private final class ConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        /**
         * Join, leave and message events are received but ignored. Only disconnects and stream
         * add, remove and error events reach the AtlasClientObserver.
         */
        @Override
        public final void onUserJoined(User user) {

        }

        @Override
        public final void onUserLeft(User user) {

        }

        @Override
        public final void onMessageReceived(String s, String s1, boolean b) {

        }

        @Override
        public void onServerDisconnected() {
            // Events that arrive before addAtlasObserver has been called are dropped without being
            // queued.
            if(observer!=null)
                observer.onServerDisconnected();
        }

        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // Streams without attributes are skipped. Publishers from this class set userid, video
            // and audio in publishStream, and those are the keys read here.
            if(remoteStream.getAttributes() != null){
                CCStream stream = new CCStream();
                String userid = remoteStream.getAttributes().get("userid");
                // Screen streams are always reported as video-only, whatever their attributes say.
                if(!(remoteStream instanceof RemoteScreenStream)) {
                    // Boolean.valueOf returns true only for "true" in any letter case. A missing
                    // key gives null and therefore false, and "yes" also gives false.
                    boolean hasvideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                    boolean hasaudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                    stream.setHasVideo(hasvideo);
                    stream.setHasAudio(hasaudio);
                }else{
                    stream.setHasVideo(true);
                    stream.setHasAudio(false);
                }
                Log.i(TAG, "dev----->onStreamAdded: "+remoteStream.getAttributes().get("improve"));
                // The boolean value of the "improve" attribute is stored through setAttributes,
                // with the same missing-means-false rule as above.
                stream.setAttributes(Boolean.valueOf(remoteStream.getAttributes().get("improve")));
                stream.setUserid(userid);
                stream.setNativeStream(remoteStream);
                // Marks the stream as local when its id matches the current camera stream, as
                // happens when the server announces this client's own publication.
                stream.setLocal(localStream!=null&&remoteStream.getId().equals(localStream.getId()));
                if(observer!=null)
                    observer.onStreamAdded(stream);
            }
        }

        @Override
        public void onStreamRemoved(RemoteStream remoteStream) {
            // onStreamAdded dropped streams without attributes, so their removal is dropped too.
            if(remoteStream.getAttributes() == null)
                return;
            // A new CCStream is built here, so this event never hands back the same object that
            // onStreamAdded produced. Unlike onStreamAdded, the "improve" attribute is not copied.
            CCStream stream = new CCStream();
            String userid = remoteStream.getAttributes().get("userid");
            if(!(remoteStream instanceof RemoteScreenStream)) {
                boolean hasvideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                boolean hasaudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                stream.setHasVideo(hasvideo);
                stream.setHasAudio(hasaudio);
            }else{
                stream.setHasVideo(true);
                stream.setHasAudio(false);
            }

            stream.setUserid(userid);
            stream.setNativeStream(remoteStream);
            stream.setLocal(localStream!=null&&remoteStream.getId().equals(localStream.getId()));
            if(observer!=null)
                observer.onStreamRemoved(stream);
        }

        /**
         * Only the stream id and the exception message are passed on; the stream object itself is
         * not.
         */
        @Override
        public void onStreamError(Stream stream, WoogeenException e) {
            if(observer!=null)
                observer.onStreamError(stream.getId(),e.getMessage());
        }
    }

    /**
     * These methods run directly on whatever thread ConferenceClient uses for its events. They are
     * not posted through the handler the way the CCAtlasCallBack results are.
     */
    public interface AtlasClientObserver {
        void onServerDisconnected();
        void onStreamAdded(CCStream stream);
        void onStreamRemoved(CCStream stream);
        void onStreamError(String streamid,String errmsg);
    }

    private AtlasClientObserver observer;
    private final Object lock = new Object();
    /**
     * Set only after a conference publish succeeds, and cleared by a successful unpublish or at
     * the start of leave. publish and unpublish use it to reject calls made in the wrong state.
     */
    private boolean published = false;
    /**
     * startLive sets it and stopLive clears it. leave reads it to decide whether the server must
     * also be told to stop the live session.
     */
    private boolean liveStarted = false;
    /**
     * The three codec flags are filled by the encoder scan in the constructor. publishStream and
     * subscribe then pick H264 first, then VP8, then VP9.
     */
    private boolean supportsH264 = false;
    private boolean supportsVp8 = false;
    private boolean supportsVp9 = false;
    private AtomicBoolean closing = new AtomicBoolean(false);
    private LocalCameraStream localStream;
    private AtlasRequests apiClient;
    /**
     * Every HTTP call made through apiClient is appended here, including fire-and-forget reports.
     * The list grows until cancelAllRequest clears it.
     */
    private List<EasyCall> calls;
    /**
     * Copied from LocalStreamConfig by createLocalStream. The value is used as the publish
     * bandwidth cap and sent in every report call.
     */
    private int videoBitrate;
    private int audioBitrate;

    //初始化连接信息应答
    private CCBaseBean baseBean;
    /**
     * Saved by join and sent again by startLive and stopLive.
     */
    private String userAccount;
    /**
     * Replaced by each dispatch response and handed to the dispatch callback.
     */
    private CCCityBean cityBean;
    /**
     * A failure of the constructor's setup. dispatch and join hand it to their callback right
     * away, on the caller's thread, since the handler may not exist.
     */
    private Exception initError;
    /**
     * 构造方法
     */
    public CCAtlasClient(final Context context) {
        // All setup runs inside one try block. Any exception is stored in initError rather than
        // thrown, so construction always returns an object, and dispatch and join report the
        // stored failure later.
        try {
            ConferenceClientConfiguration configuration = new ConferenceClientConfiguration();
       /* Set custom ICE servers if needed.*/
            ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
            iceServers.add(new PeerConnection.IceServer("stun:turn.cloud-service.example:80"));
            iceServers.add((new PeerConnection.IceServer("turn:turn.cloud-service.example:80?transport=tcp", "TURN_USERNAME", "TURN_PASSWORD")));
            iceServers.add((new PeerConnection.IceServer("turn:turn.cloud-service.example:443?transport=tcp", "TURN_USERNAME", "TURN_PASSWORD")));
            iceServers.add((new PeerConnection.IceServer("turn:turn.cloud-service.example:80?transport=udp", "TURN_USERNAME", "TURN_PASSWORD")));
            iceServers.add((new PeerConnection.IceServer("turn:turn.cloud-service.example:443?transport=udp", "TURN_USERNAME", "TURN_PASSWORD")));
            // The ICE server list is set on the configuration before ConferenceClient is built
            // from it.
            configuration.setIceServers(iceServers);
            conferenceClient = new ConferenceClient(configuration);
            conferenceObserver = new ConferenceObserver();
            // One EGL context is shared: getEglBase hands it to renderers, and the next lines give
            // it to the library for hardware video work.
            eglBase = EglBase.create();
            ClientContext.setApplicationContext(context);
            // The same EGL context is passed for both hardware-acceleration arguments.
            ClientContext.setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext());
            // Bound to the main looper, so every notifySuccess or notifyFailure result arrives on
            // the UI thread.
            handler = new Handler(Looper.getMainLooper());
            apiClient = AtlasRequests.getInstance();
            calls = new ArrayList<>();
            // Only encoders are checked, and only by exact match on the three names below. On a
            // device whose encoders all have other names, every flag stays false and no codec is
            // set on the publish or subscribe options.
            int codecCount = MediaCodecList.getCodecCount();
            for (int i = 0; i < codecCount; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder()) {
                    continue;
                }
                else{
                    if (codecInfo.getName().equals("OMX.google.h264.encoder")) {
                        supportsH264 = true;
                    }
                    else if (codecInfo.getName().equals("OMX.google.vp8.encoder")) {
                        supportsVp8 = true;
                    }
                    else if (codecInfo.getName().equals("OMX.google.vp9.encoder")) {
                        supportsVp9 = true;
                    }
                }
            }
        }
        catch (Exception e){
            initError = e;
        }
    }

    /**
     * Sends the unsubscribe report to the application server first and then notifies the caller.
     * The report's outcome is not waited for.
     */
    private final class UnsubscribeCallback implements ActionCallback<Void>{
        private CCAtlasCallBack<Void> callBack;
        private String streamId;
        UnsubscribeCallback(CCAtlasCallBack<Void> callBack,String streamId) {
            this.callBack = callBack;
            this.streamId = streamId;
        }

        @Override
        public void onSuccess(Void aVoid) {
            // The null callback means the report's own success or failure is never seen. It still
            // goes into calls so that it can be cancelled.
            EasyCall call = apiClient.reportUnsubscribe(baseBean.getRoomid(), baseBean.getUserid(), streamId,
                    videoBitrate, audioBitrate, System.currentTimeMillis(), null);
            calls.add(call);
            notifySuccess(callBack, aVoid);
        }

        @Override
        public void onFailure(WoogeenException e) {
            // Conference-level failures use code 257 here, as they do elsewhere in this class.
            notifyFailure(257, e.getMessage(), callBack);
        }
    }

    /**
     * The null check runs inside the posted Runnable, so a null callback is accepted and simply
     * skipped.
     */
    private <T> void notifySuccess(final CCAtlasCallBack<T> callBack,final T result){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }
        });

    }

    /**
     * Like notifySuccess, this always posts to the handler, even when the caller is already on the
     * main thread.
     */
    private <T> void notifyFailure(final int errorCode, final String errorMsg,final CCAtlasCallBack<T> callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Only one observer is held; a second call replaces the first.
     */
    public void addAtlasObserver(@NonNull AtlasClientObserver observer){
        Preconditions.requireNonNull(observer,"observer == null");
        this.observer = observer;
    }

    /**
     * 获取画布，用于渲染
     *
     * @return 画布信息（ egl上下文）
     */
    public EglBase getEglBase() {
        return eglBase;
    }

    /**
     * 创建本地流，摄像头
     *
     * @param config
     */
    public CCStream createLocalStream(@NonNull LocalStreamConfig config)throws StreamException {
        // Any exception in this block is rethrown as StreamException carrying the original
        // message. That includes the duplicate check below and failures while opening the camera.
        try {
            Preconditions.requireNonNull(config, "config == null");
            // Only one camera stream may exist at a time, and destroyLocalStream must run before
            // another can be created. This exception is caught below and thrown again with the
            // same message.
            if (localStream != null) {
                throw new StreamException("Duplicate initialization is not allowed, please see destroyLocalStream");
            }
            // The bitrates are stored before the camera stream is built. They therefore change
            // even if the LocalCameraStream constructor then fails.
            videoBitrate = config.videoBitrate;
            audioBitrate = config.audioBitrate;
            LocalCameraStreamParameters parameters = new LocalCameraStreamParameters(config.hasVideo, config.hasAudio, true);
            // A resolution of 1 selects 1280x720; any other value, such as 0 or 2, selects
            // 640x480.
            if (config.resolution == 1) {
                parameters.setResolution(1280, 720);
            } else {
                parameters.setResolution(640, 480);
            }
            parameters.setFps(config.fps);
            // A cameraType of 0 selects the front camera; any other value selects the back camera.
            parameters.setCamera(config.cameraType == 0 ? LocalCameraStreamParameters.CameraType.FRONT : LocalCameraStreamParameters.CameraType.BACK);
            localStream = new LocalCameraStream(parameters);
            CCStream ccStream = new CCStream();
            ccStream.setNativeStream(localStream);
            ccStream.setHasAudio(true);
            ccStream.setHasVideo(true);
            return ccStream;
        }
        catch (Exception e){
            throw new StreamException(e.getMessage());
        }
    }

    /**
     * 销毁摄像机流
     */
    public void destroyLocalStream(){
        // Throws if no camera stream exists. After the field is cleared, createLocalStream may be
        // called again.
        Preconditions.requireNonNull(localStream,"mCameraStream == null, please see createLocalStream");
        localStream.close();
        localStream = null;
    }

    /**
     * 切换摄像机
     */
    public void switchCamera(final CCAtlasCallBack<Boolean> callBack){
        // The Boolean passed to the callback comes from the library's switchCamera result. A
        // failure is reported with code 259.
        Preconditions.requireNonNull(localStream,"mCameraStream == null, please see createLocalStream");
        this.localStream.switchCamera(new ActionCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean isFrontCamera){
                notifySuccess(callBack, isFrontCamera);
            }

            @Override
            public void onFailure(WoogeenException e){
                notifyFailure(259,e.getMessage(),callBack);
            }
        });
    }

    /**
     * 分配云轨区域
     *
     * @param roomid 房间ID
     * @param userid 用户ID
     * @param callBack 结果回调
     */
    public void dispatch(String roomid, String userid, final CCAtlasCallBack<CCCityBean> callBack){
        // Only roomid is checked here; userid is passed to apiClient unchecked.
        Preconditions.requireNonNull(roomid,"roomid == null");
        // A constructor failure is reported at once on the caller's thread with code 257, and no
        // request is sent.
        if(initError != null){
            if(callBack!=null)
                callBack.onFailure(257,initError.getMessage());
            return;
        }
        // Both the parse failure and the transport failure are reported with code 260. cityBean is
        // overwritten before it is handed to the callback.
        EasyCall dispatchCall = apiClient.dispatch(roomid, userid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try{
                    //解析结果
                    parseDispatchResponse(response);
                    //返回地区信息
                    notifySuccess(callBack, cityBean);
                }
                catch (Exception e){
                    notifyFailure(260,e.getMessage(),callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callBack);
            }
        });
        calls.add(dispatchCall);
    }

    /**
     * 解析云轨区域信息
     *
     * @param response
     * @throws Exception
     */
    private void parseDispatchResponse(EasyResponse response)throws Exception{
        // Failures while parsing are logged and thrown on, so dispatch reports them as 260.
        try{
            // Reads the body and stores it raw in a new CCCityBean. That bean replaces any earlier
            // one before setBaseJson runs.
            String dispatchjson = response.string();
            Log.i(TAG, "initdispatch: " + dispatchjson);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(dispatchjson);
        }catch (Exception e){
            Log.i(TAG, "initdispatch: " + e);
            throw e;
        }
    }
    /**
     * 解析join方法返回的结果
     *
     * @param response
     * @throws Exception
     */
    private void parseJoinResponse(EasyResponse response) throws Exception {
        // The body is read once and kept. It is also stored whole in baseBean through setBaseJson.
        String bean = response.string();
        // the response carries the atlas token and session id, so its body is not logged
        Log.i(TAG, "bean [ received ]");
        // The root object must hold data, which in turn holds show_exit, live.atlas_token,
        // live.status, user.id, user.sessionid and user.roomid. Any missing key throws
        // JSONException, which join reports as 260.
        JSONObject jsonO = JsonUtils.parseResponse(bean);
        JSONObject jsonObject = jsonO.getJSONObject("data");
        //是否显示退出按钮
        int showexit = jsonObject.getInt("show_exit");
        JSONObject live = jsonObject.getJSONObject("live");
        String atlas_token = live.getString("atlas_token");
        int status = live.getInt("status");

        JSONObject user = jsonObject.getJSONObject("user");
        String userid = user.getString("id");
        String sessionid = user.getString("sessionid");
        String roomid = user.getString("roomid");

        // baseBean is replaced only after every field has been read, so a malformed reply leaves
        // the earlier baseBean untouched.
        baseBean = new CCBaseBean();
        baseBean.setRoomid(roomid);
        baseBean.setUserid(userid);
        baseBean.setSessionid(sessionid);
        baseBean.setLiveStatusAtJoin(status);
        baseBean.setToken(atlas_token);
        baseBean.setBaseJson(bean);
        baseBean.setShowExit(showexit);
    }

    /**
     * 加入房间
     *
     * @param sessionId
     * @param userAccount
     * @param areaCode
     * @param callback
     */
    public void join(String sessionId, String userAccount,String areaCode,
                     final CCAtlasCallBack<CCBaseBean> callback) {
        // sessionId and userAccount must be non-null; areaCode is not checked.
        Preconditions.requireNonNull(sessionId,"sessionId == null");
        Preconditions.requireNonNull(userAccount,"userAccount == null");
        if(initError != null){
            if(callback!=null)
                callback.onFailure(257,initError.getMessage());
            return;
        }
        // Stored before the request is sent, so it is kept even if the join later fails.
        this.userAccount = userAccount;
        EasyCall joinCall = apiClient.join(userAccount, sessionId,areaCode, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    // The conference join starts only after the reply parses. Its own failures
                    // arrive later as 257, while parse errors here are reported as 260.
                    parseJoinResponse(response);
                    joinAtlas(baseBean.getToken(), callback);
                } catch (Exception e) {
                    notifyFailure(260,e.getMessage(),callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callback);
            }
        });
        calls.add(joinCall);
    }
    /**
     * 加入云轨房间
     *
     * @param token
     * @param callback
     */
    private void joinAtlas(String token,final CCAtlasCallBack<CCBaseBean> callback) {
        Preconditions.requireNonNull(token,"token == null");
        // The observer is registered before the conference join, so stream events announced while
        // joining are forwarded.
        conferenceClient.addObserver(conferenceObserver);
        Log.i(TAG, "joinAtlas");
        conferenceClient.join(token, new ActionCallback<User>(){
            @Override
            public void onSuccess(User user){
                Log.i(TAG, "joinAtlas success");
                // A successful join returns the baseBean filled by parseJoinResponse, not the User
                // object from the library.
                notifySuccess(callback,baseBean);
            }

            @Override
            public void onFailure(WoogeenException e){
                Log.i(TAG, "joinAtlas failure: [ " + e.getMessage() + " ]");
                // A message containing "Wrong room state" is replaced by a fixed localized
                // message. Any other message is passed on unchanged.
                if(e.getMessage().contains("Wrong room state")){
                    notifyFailure(257,"房间连接错误",callback);
                }else{
                    notifyFailure(257,e.getMessage(),callback);
                }

            }
        });
    }
    /**
     * socket连接失败时，调用此方法
     */
    public void onRoomConnectFailed() {
        // Called by the app's socket layer to pass a connection failure on to the conference
        // client.
        conferenceClient.onRoomConnectFailed("connect failed");
    }

    /**
     * socket连接断开时，调用此方法
     */
    public void onRoomDisconnect() {
        conferenceClient.onRoomDisconnected();
    }

    /**
     * 离开房间
     * <p>
     * @param callBack 结果回调
     */
    public void leave(final CCAtlasCallBack<Void> callBack){
        // The flags are reset and the observer removed before the conference leave finishes.
        // Stream events that arrive during leave are therefore not forwarded.
        published = false;
        closing.set(true);
        conferenceClient.removeObserver(conferenceObserver);
        conferenceClient.leave(new ActionCallback<Void>(){
            @Override
            public void onSuccess(Void aVoid){
                // When a live session was started by this client, success is reported only after
                // the server has acknowledged stopLiveOnLeave.
                if(liveStarted){
                    EasyCall leaveBreak = apiClient.stopLiveOnLeave(baseBean.getUserid(),baseBean.getRoomid(), new EasyCallback() {
                        @Override
                        public void onResponse(EasyCall call, EasyResponse response) {
                            String bean = response.string();
                            // If the reply does not parse, the caller gets 260 and liveStarted
                            // stays true.
                            try{
                                JsonUtils.parseResponse(bean);
                                notifySuccess(callBack,null);
                                liveStarted = false;
                            }catch(Exception e){
                                notifyFailure(260,e.getMessage(),callBack);
                            }
                        }
                        @Override
                        public void onFailure(EasyCall call, Throwable t) {
                            notifyFailure(260,t.getMessage(),callBack);
                        }
                    });
                    calls.add(leaveBreak);
                }else{
                    notifySuccess(callBack,null);
                }
            }
            @Override
            public void onFailure(WoogeenException e){
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * 发布当前摄像机捕捉流
     *
     * @param callBack 结果回调
     */
    public synchronized void publish(final CCAtlasCallBack<Void> callBack){
        // Requires a camera stream from createLocalStream.
        Preconditions.requireNonNull(localStream,"localstream == null, see createLocalStream");
        // A second publish is rejected at once, on the caller's thread, with code 262.
        if(published){
            if(callBack!=null)
                callBack.onFailure(262,"already publish");
        }else{
            // Publishing goes ahead only when the server reports the live session as started.
            // Since getLiveStatus posts its result, publishStream runs on the main thread.
            getLiveStatus(new CCAtlasCallBack<Boolean>(){
                @Override
                public void onSuccess(Boolean isStart){
                    if(isStart){
                        publishStream(callBack);
                    }else{
                        notifyFailure(262,"Live does not start" , callBack);
                    }
                }

                @Override
                public void onFailure(int errCode,String errMsg){
                    // The error code from getLiveStatus, which can be 257 or 260, is replaced by
                    // 260 here; only its message is kept.
                    notifyFailure(260,errMsg,callBack);
                }
            });
        }

    }

    /**
     * 发布当前摄像机捕捉流
     *
     * @param callback 结果回调
     */
    private synchronized void publishStream(final CCAtlasCallBack<Void> callback){
        PublishOptions options = new PublishOptions();
        // Codec preference is H264, then VP8, then VP9. If none of the flags is set, setVideoCodec
        // is not called.
        if (supportsH264) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (supportsVp8) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (supportsVp9) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }

        // The bitrates come from the last createLocalStream config.
        options.setMaximumVideoBandwidth(videoBitrate);
        options.setMaximumAudioBandwidth(audioBitrate);
        // These attributes are what onStreamAdded on other clients reads. video and audio are
        // always sent as "true".
        HashMap<String,String> atts = new HashMap<>();
        atts.put("userid", baseBean.getUserid());
        atts.put("video", "true");
        atts.put("audio", "true");
        localStream.setAttributes(atts);
        conferenceClient.publish(localStream, options, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid){
                // published is set only after the report call has been queued. The report itself
                // uses a null callback.
                EasyCall call = apiClient.reportPublish(baseBean.getRoomid(),baseBean.getUserid(), localStream.getId(), videoBitrate, audioBitrate, System.currentTimeMillis(),null);
                calls.add(call);
                published = true;
                notifySuccess(callback,null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257,e.getMessage(),callback);
            }
        });
    }

    /**
     * 取消发布
     *
     * @param callBack 结果回调
     */
    public synchronized void unpublish(final CCAtlasCallBack<Void> callBack){
        Preconditions.requireNonNull(localStream,"localstream == null, see createLocalStream");
        // Unpublishing before a successful publish is rejected at once with code 262.
        if(!published){
            if(callBack!=null)
                callBack.onFailure(262,"No stream has been published yet");
        }else{
            conferenceClient.unpublish(localStream, new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Cleared before the report is sent, so publish can be called again right
                    // away.
                    published = false;
                    EasyCall call = apiClient.reportUnpublish(baseBean.getRoomid(),baseBean.getUserid(), localStream.getId(), videoBitrate, audioBitrate, System.currentTimeMillis(),null);
                    calls.add(call);
                    notifySuccess(callBack,null);
                }

                @Override
                public void onFailure(WoogeenException e) {
                    notifyFailure(257,e.getMessage(),callBack);
                }
            });
        }
    }

    /**
     * 订阅云轨流
     *
     * @param ccStream 远端流
     * @param callback 回调
     */
    public synchronized void subscribe(final CCStream ccStream,final CCAtlasCallBack<CCStream> callback){

        SubscribeOptions options = new SubscribeOptions();
        if (supportsH264) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (supportsVp8) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (supportsVp9) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        // Same codec preference as publishStream, with the quality level always set to BEST_SPEED.
        options.setVideoQualityLevel(SubscribeOptions.VideoQualityLevel.BEST_SPEED);
        // The cast requires that ccStream wrap a RemoteStream, such as one delivered by
        // onStreamAdded.
        conferenceClient.subscribe((RemoteStream) ccStream.getNativeStream(),options, new ActionCallback<RemoteStream>() {
            @Override
            public void onSuccess(RemoteStream remoteStream) {
                EasyCall call = apiClient.reportSubscribe(baseBean.getRoomid(),baseBean.getUserid(), remoteStream.getId(), videoBitrate, audioBitrate, System.currentTimeMillis(),null);
                calls.add(call);
                // The caller receives a new CCStream wrapping the subscribed RemoteStream, not the
                // ccStream that was passed in.
                CCStream stream = new CCStream();
                stream.setUserid(baseBean.getUserid());
                stream.setNativeStream(remoteStream);
                notifySuccess(callback,stream);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257,e.getMessage(),callback);
            }
        });
    }

    /**
     * 取消流的订阅
     *
     * @param ccStream 远端流
     */
    public synchronized void unsubscribe(final CCStream ccStream,final CCAtlasCallBack<Void> callBack){
        // The stream id is taken now, when unsubscribe is called, and used later in the report
        // made by UnsubscribeCallback.
        conferenceClient.unsubscribe((RemoteStream) ccStream.getNativeStream(),new UnsubscribeCallback(callBack,ccStream.getStreamId()));
    }

    /**
     * 混流本地摄像机流
     *
     * @param callback 结果回调
     */
    public void mix(final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(localStream,"stream == null");
        // Needs a camera stream. The second argument is passed as null; the same holds in unmix.
        conferenceClient.mix(localStream,null,new ActionCallback<Void>(){
            @Override
            public void onSuccess(Void aVoid){
                notifySuccess(callback,aVoid);
            }

            @Override
            public void onFailure(WoogeenException e){
                notifyFailure(257,e.getMessage(),callback);
            }
        });
    }


    /**
     * 取消混流
     *
     * @param callback 结果回调
     */
    public void unmix(final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(localStream,"stream == null");
        conferenceClient.unmix(localStream,null,new ActionCallback<Void>(){
            @Override
            public void onSuccess(Void aVoid){
                notifySuccess(callback,aVoid);
            }

            @Override
            public void onFailure(WoogeenException e){
                notifyFailure(257,e.getMessage(),callback);
            }
        });
    }

    /**
     * 设置远端流的区域，区域固定为"1"
     *
     * @param ccStream 远端流
     * @param callback 结果回调
     */
    public void setRegion(@NonNull CCStream ccStream,final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        // A stream whose getStreamType() is 0 is rejected at once with code 258. getRegion and the
        // pause and play methods below use the same check.
        if(ccStream.getStreamType()==0){
            if (callback != null)
                callback.onFailure(258,"stream type is wrong");
        }else{
            // The region value is always the string "1".
            conferenceClient.setRegion((RemoteStream) ccStream.getNativeStream(),null,"1",new ActionCallback<Void>(){
                @Override
                public void onSuccess(Void aVoid){
                    notifySuccess(callback,aVoid);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }
    }

    /**
     * 获取远端流的区域
     *
     * @param ccStream 远端流
     * @param callback 结果回调
     */
    public void getRegion(@NonNull CCStream ccStream,final CCAtlasCallBack<String> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        if(ccStream.getStreamType()==0){
            if (callback != null)
                callback.onFailure(258,"stream type is wrong");
        }else{
            conferenceClient.getRegion((RemoteStream) ccStream.getNativeStream(),null, new ActionCallback<String>(){
                @Override
                public void onSuccess(String s){
                    notifySuccess(callback,s);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }

    }

    /**
     * 添加rtmp推流地址
     *
     * @param server   rtmp推流地址
     * @param callback 结果回调
     */
    public void addExternalOutput(@NonNull String server, final CCAtlasCallBack<Void> callback){
        if(TextUtils.isEmpty(server)
                || !server.startsWith("rtmp")){
            if (callback != null)
                callback.onFailure(261,"serverUrl is wrong");
        }else{
            conferenceClient.addExternalOutput(server,new ActionCallback<ExternalOutputAck>(){
                @Override
                public void onSuccess(ExternalOutputAck externalOutputAck){
                    notifySuccess(callback,null);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }
    }


    /**
     * 刷新RTMP推流地址
     *
     * @param server
     */
    public void updateExternalOutput(@NonNull String server, final CCAtlasCallBack<Void> callback){
        // Uses the same URL check as addExternalOutput.
        if(TextUtils.isEmpty(server)
                || !server.startsWith("rtmp")){
            if (callback != null)
                callback.onFailure(261,"serverUrl is wrong");
        }else{
            conferenceClient.updateExternalOutput(server,new ActionCallback<ExternalOutputAck>(){
                @Override
                public void onSuccess(ExternalOutputAck externalOutputAck){
                    notifySuccess(callback,null);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }
    }

    /**
     * 取消RTMP推流地址
     *
     * @param server rtmp推流地址
     */
    public void removeExternalOutput(@NonNull String server,final  CCAtlasCallBack<Void> callback){
        // Uses the same URL check as addExternalOutput.
        if(TextUtils.isEmpty(server)
                || !server.startsWith("rtmp")){
            if (callback != null)
                callback.onFailure(261,"serverUrl is wrong");
        }else{
            conferenceClient.removeExternalOutput(server,new ActionCallback<Void>(){
                @Override
                public void onSuccess(Void aVoid){
                    notifySuccess(callback,null);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }
    }
    /**
     * 停止音频
     *
     * @param ccStream 远端流
     * @param callback
     */
    public void pauseAudio(@NonNull CCStream ccStream, final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        if(ccStream.getStreamType()==0){
            if (callback != null)
                callback.onFailure(258,"stream type is wrong");
        }else{
            // Passes the wrapped RemoteStream to the conference client; a failure is reported with
            // 257.
            conferenceClient.pauseAudio((RemoteStream) ccStream.getNativeStream(),new ActionCallback<Void>(){
                @Override
                public void onSuccess(Void aVoid){
                    notifySuccess(callback,aVoid);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }

    }


    /**
     * 播放音频
     *
     * @param ccStream 远端流
     * @param callback
     */
    public void playAudio(@NonNull CCStream ccStream,final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        if(ccStream.getStreamType()==0){
            if (callback != null)
                callback.onFailure(258,"stream type is wrong");
        }else{
            // Passes the wrapped RemoteStream to the conference client; a failure is reported with
            // 257.
            conferenceClient.playAudio((RemoteStream) ccStream.getNativeStream(),new ActionCallback<Void>(){
                @Override
                public void onSuccess(Void aVoid){
                    notifySuccess(callback,aVoid);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }

    }

    /**
     * 停止视频
     *
     * @param ccStream  远端流
     * @param callback
     */
    public void pauseVideo(@NonNull CCStream ccStream,final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        if(ccStream.getStreamType()==0){
            if (callback != null)
                callback.onFailure(258,"stream type is wrong");
        }else{
            // Passes the wrapped RemoteStream to the conference client; a failure is reported with
            // 257.
            conferenceClient.pauseVideo((RemoteStream) ccStream.getNativeStream(),new ActionCallback<Void>(){
                @Override
                public void onSuccess(Void aVoid){
                    notifySuccess(callback,aVoid);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }
    }


    /**
     * 播放视频
     *
     * @param ccStream 远端流
     * @param callback
     */
    public void playVideo(@NonNull CCStream ccStream,final CCAtlasCallBack<Void> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        if(ccStream.getStreamType()==0){
            if (callback != null)
                callback.onFailure(258,"stream type is wrong");
        }else{
            // Passes the wrapped RemoteStream to the conference client; a failure is reported with
            // 257.
            conferenceClient.playVideo((RemoteStream) ccStream.getNativeStream(),new ActionCallback<Void>(){
                @Override
                public void onSuccess(Void aVoid){
                    notifySuccess(callback,aVoid);
                }

                @Override
                public void onFailure(WoogeenException e){
                    notifyFailure(257,e.getMessage(),callback);
                }
            });
        }

    }

    /**
     * 获取连接状态信息
     *
     * @param ccStream  远端流
     * @param callback
     */
    public void getConnectionStats(@NonNull CCStream ccStream,final CCAtlasCallBack<ConnectionStatsWrapper> callback){
        Preconditions.requireNonNull(ccStream,"stream == null");
        // Unlike the region and pause or play methods, there is no stream-type check here. Only
        // the cast to RemoteStream limits which streams are accepted.
        conferenceClient.getConnectionStats((RemoteStream) ccStream.getNativeStream(),
                new ActionCallback<ConnectionStats>() {
                    @Override
                    public void onSuccess(ConnectionStats connectionStats) {
                        // The library's stats are wrapped in ConnectionStatsWrapper before they
                        // are posted.
                        notifySuccess(callback,new ConnectionStatsWrapper(connectionStats));
                    }

                    @Override
                    public void onFailure(WoogeenException e) {
                        notifyFailure(257,e.getMessage(),callback);
                    }
                });
    }

    /*** 云轨应用服务器接口，直播状态相关处理 ****/

    /**
     * 获取课堂状态
     *
     * @param callBack 课堂状态
     */
    public void getLiveStatus(final CCAtlasCallBack<Boolean> callBack){
        // Reads baseBean, so a successful join must come first.
        EasyCall statCall = apiClient.getLiveStatus(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jsonO = JsonUtils.parseResponse(response.string());
                    // A missing "started" key throws and is reported as 257, while a transport
                    // failure is reported as 260.
                    notifySuccess(callBack,jsonO.getBoolean("started"));
                }catch (Exception e){
                    notifyFailure(257,e.getMessage(),callBack);
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callBack);
            }
        });
        calls.add(statCall);
    }

    /**
     * 开播
     *
     * @param callBack 结果回调
     */
    public void startLive(final CCAtlasCallBack<Void> callBack){
        // Sends the userAccount stored by join.
        EasyCall startLiveCall = apiClient.startLive(baseBean.getRoomid(), userAccount, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // The body is read outside the try block, so only JsonUtils.parseResponse failures
                // become code 260.
                String bean = response.string();
                try{
                    JsonUtils.parseResponse(bean);
                    // Set before success is posted, so a leave that follows also stops the live
                    // session on the server.
                    liveStarted = true;
                    notifySuccess(callBack,null);
                }catch(Exception e){
                    notifyFailure(260,e.getMessage(),callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callBack);
            }
        });
        calls.add(startLiveCall);
    }

    /**
     * 关播
     *
     * @param callBack 回调
     */
    public void stopLive(final CCAtlasCallBack<Void> callBack){

        EasyCall stopLiveCall = apiClient.stopLive(baseBean.getRoomid(), userAccount, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String bean = response.string();
                try{
                    JsonUtils.parseResponse(bean);
                    // Cleared only when the reply parses, so a failed stopLive leaves leave still
                    // calling stopLiveOnLeave.
                    liveStarted = false;
                    notifySuccess(callBack, null);
                }
                catch (Exception e){
                    notifyFailure(260,e.getMessage(),callBack);
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callBack);
            }
        });
        calls.add(stopLiveCall);

    }

    /**
     * 取消所有的请求
     */
    public void cancelAllRequest(){
        // cancel is called only on calls whose isExecuted() is true. The list is then cleared in
        // every case, so calls that were not cancelled are no longer tracked.
        for(EasyCall call:calls){
            if(call.isExecuted()){
                call.cancel();
            }
        }
        calls.clear();
    }

    private void runOnUiThread(Runnable runnable){
        // handler.post queues in order, so callbacks reach the main thread in the order they were
        // posted.
        handler.post(runnable);
    }

}
