/*
 * Turns JSON text from the classroom server's responses and socket events into the SDK's bean
 * objects, or only checks that a request succeeded. Most methods first pass the string through
 * checkJsonValid, which rejects null or empty input and optionally logs it. Request-style replies
 * then go through checkResult, which hands back the parsed object only when "result" is "OK" and
 * throws ApiException otherwise. Event payloads such as chat, user lists, settings and votes are
 * read key by key with getX calls, so a missing required key surfaces as JSONException.
 * parseRoomContext and parseSetting also write into a CCInteractBean the caller passes in, and
 * buildOnlineUsers carries per-user state over from the caller's previous user list.
 */
package com.bokecc.sskt.util;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.CCCityInteractBean;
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
import com.bokecc.sskt.bean.UserSetting;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and keeps no state of its own; each result is built from the input
 * string and, in a few methods, from objects the caller passes in.
 */
public class JsonUtil {

    /**
     * Log tag shared by the android Log calls and the LogUtil call in checkJsonValid.
     */
    private static final String TAG = JsonUtil.class.getSimpleName();

    /**
     * Blocks instantiation, including through reflection, because the class only offers static
     * helpers.
     */
    private JsonUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Entry guard for most parsers. TextUtils.isEmpty treats both null and "" as empty, so either
     * one throws a JSONException that names actionName before any parsing starts. Passing printLog
     * as false keeps the raw string out of the log; the login, session-id, picture-token and
     * user-count parsers pass false.
     */
    private static void checkJsonValid(String actionName, String json, boolean printLog) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            throw new JSONException("[ " + actionName + " ] json data is empty");
        }
        if (printLog) LogUtil.i(TAG, json);
    }

    /**
     * Parses the whole response and branches on its "result" string. "OK" returns the parsed
     * object so callers can read more fields without parsing again. "FAIL" throws ApiException,
     * and any other value throws a generic ApiException. If "result" is missing, getString throws
     * JSONException before the switch is reached.
     */
    private static JSONObject checkResult(String data) throws JSONException, ApiException {
        JSONObject object = new JSONObject(data);
        String result = object.getString("result");
        switch (result) {
            case "OK":
                break;
            case "FAIL":
                // The message is the first non-empty value among errorMsg, data and reason, or the
                // raw response when all three are empty. For example,
                // {"result":"FAIL","data":"room closed"} has no errorMsg, so optString gives "",
                // the data value is used, and the exception text is "room closed".
                String err = object.optString("errorMsg");
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("data");
                }
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("reason");
                }
                throw new ApiException(!TextUtils.isEmpty(err) ? err : data);
            default:
                throw new ApiException("unknown error");
        }
        return object;
    }

    /**
     * 传入聊天室login返回数据解析聊天室具体内容
     *
     * @param data 待解析数据
     * @return 聊天室信息的json数据
     * @throws JSONException
     * @throws ApiException
     */
    public static String parseRoomMsg(String data) throws JSONException, ApiException {
        // 解析基础数据
        checkJsonValid("parseRoomMsg", data, true);
        // The parsed object from checkResult is reused, so "data" is read from the same parse. A
        // response without a "data" object throws JSONException.
        JSONObject base = checkResult(data);
        JSONObject roomMsg;
        // 获取数据
        roomMsg = base.getJSONObject("data");
        // Returned as JSON text rather than as an object, so the caller has to parse it again.
        return roomMsg.toString();
    }

    /***
     * 获取当前聊天室的分线信息
     * */
    public static CCCityListSet parseDispatch(String data) throws JSONException, ApiException {
        // This parser has no checkJsonValid or checkResult step. The "result" string is only
        // copied into the bean, so a reply whose result is not OK still returns normally as long
        // as data, area_code and loc are present.
        Log.i(TAG, "initdispatch: " + data);
        ArrayList<CCCityInteractBean> mCitySet = new ArrayList<CCCityInteractBean>();
        JSONObject base = new JSONObject(data);
        // The data array, area_code, result and loc are all required. If any one is missing,
        // JSONException is thrown and no partial list is returned.
        JSONArray json = base.getJSONArray("data");
        String area_code = base.getString("area_code");
        String result = base.getString("result");
        String loc = base.getString("loc");
        // One CCCityInteractBean per array entry, in server order. An empty array gives an empty
        // list, not null.
        for (int i = 0; i < json.length(); i++) {
            JSONObject docInfoObj = json.getJSONObject(i);
            CCCityInteractBean mcityset = buildCityInteractBean(docInfoObj);
            mCitySet.add(mcityset);
        }
        CCCityListSet mLiveListSet = new CCCityListSet();
        mLiveListSet.setareacode(area_code);
        mLiveListSet.setloc(loc);
        mLiveListSet.setresult(result);
        // The unparsed response is kept next to the extracted fields, so callers can still read
        // keys this method does not map.
        mLiveListSet.setBaseJson(data);
        mLiveListSet.setLiveListSet(mCitySet);
        return mLiveListSet;
    }

    /**
     * Copies only the entry's area_code and loc, and both are required. Any other keys in the
     * entry are ignored.
     */
    private static CCCityInteractBean buildCityInteractBean(JSONObject docInfoObj) throws JSONException, ApiException {
        String data_areacode;
        String data_loc;
        Log.i(TAG, "initdispatch: " + docInfoObj);
        CCCityInteractBean cityBean = new CCCityInteractBean();
        // 获取data区域数据
        data_areacode = docInfoObj.getString("area_code");
        data_loc = docInfoObj.getString("loc");
        cityBean.setdataareacode(data_areacode);
        cityBean.setdataloc(data_loc);
        return cityBean;
    }

    /**
     * 解析登录数据,获取基本数据
     *
     * @param data 待解析数据
     * @return 解析后数据
     * @throws JSONException
     * @throws ApiException
     */
    public static CCInteractBean parseLogin(String data) throws JSONException, ApiException {
        // 解析基础数据（含令牌与会话，不打印日志）
        checkJsonValid("parseLogin", data, false);
        // Login fails fast: checkResult must pass before anything is read, and every login field
        // lives under the "data" object.
        JSONObject base = checkResult(data);
        JSONObject loginInfo;
        // 获取data区域数据
        loginInfo = base.getJSONObject("data");
        // 获取聊天服务器域名
        JSONArray chatURLArr;
        String chatURL;
        // Only the first chat server is kept. An empty chart_server array makes getString(0) throw
        // JSONException and aborts the login.
        chatURLArr = loginInfo.getJSONArray("chart_server");
        chatURL = chatURLArr.getString(0);
        // 是否显示退出按钮标识
        int show_exit = loginInfo.getInt("show_exit");
        // 获取docServer网址
        String docServer;
        // The doc_server key must exist even when its array is empty. A missing key throws, while
        // an empty array falls through to a built-in default address.
        JSONArray docArrs = loginInfo.getJSONArray("doc_server");
        // optString gives "" when rtspurl is missing, and that empty value selects a built-in
        // default push address.
        String pushUrl = loginInfo.optString("rtspurl");
        if (TextUtils.isEmpty(pushUrl)) {
            pushUrl = "rtmp://push1.media.example/origin/";
        }
        if (docArrs.length() > 0) {
            // Only the first document server entry is kept.
            JSONArray docServerArr = loginInfo.getJSONArray("doc_server");
            docServer = docServerArr.getString(0);
        } else {
            docServer = "https://docs.media.example/";
        }
        // 非举手模式下控制全体是否允许音频状态
        boolean allowAudio = loginInfo.getBoolean("allow_audio");
        // 教室继续上课时间戳和上次上课时间
        JSONObject roomTimerObj = loginInfo.optJSONObject("room_timer");
        // Defaults used when room_timer is absent: start time 0 and last time -1. When room_timer
        // is present, both start_time and last are required.
        long startTime = 0;
        long lastTime = -1;
        if (roomTimerObj != null) {
            lastTime = roomTimerObj.getLong("last");
            startTime = roomTimerObj.getLong("start_time");
        }
        // 获取直播标识
        JSONObject liveInfo = loginInfo.getJSONObject("live");
        String liveToken = liveInfo.getString("atlas_token");
        int liveStatus = liveInfo.getInt("status");
        String liveTime = liveInfo.optString("startTime");
        // 用户当前地区码
        String areaCode = liveInfo.getString("area_code");
        // 获取用户基本信息
        JSONObject userInfo = loginInfo.getJSONObject("user");
        String username = userInfo.getString("name");
        String userId = userInfo.getString("id");
        String userRole = userInfo.getString("role");
        String userSessionId = userInfo.getString("sessionid");
        String userRoomId = userInfo.getString("roomid");
        // 是否开启了放大缩小功能
        String videoControl = loginInfo.getString("video_zoom");
        CCInteractBean interactBean = new CCInteractBean();
        // speak_rotate is optional, and a malformed one is logged and dropped instead of failing
        // the login. setSpeakRotate runs only after amount, period and status have all parsed, so
        // a partial object leaves the bean without any SpeakRotate.
        JSONObject speakRotate = loginInfo.optJSONObject("speak_rotate");
        if (speakRotate != null) {
            SpeakRotate rotate = new SpeakRotate();
            try {
                rotate.setAmount(speakRotate.getInt("amount"));
                rotate.setPeriod(speakRotate.getInt("period"));
                rotate.setStatus(speakRotate.getInt("status"));
                interactBean.setSpeakRotate(rotate);
            } catch (JSONException e) {
                Log.i(TAG, "parseLogin: " + e);
            }
        }
        // From here on every key is required. The first missing one aborts the whole login with
        // JSONException, and the partly filled interactBean is discarded.
        int talkerBitrate = loginInfo.getInt("talker_bitrate");
        int publisherBitrate = loginInfo.getInt("publisher_bitrate");
        String roomName = loginInfo.getString("name");
        String roomDesc = loginInfo.getString("desc");
        // Kept raw here and translated further down: video_mode 2 becomes MEDIA_MODE_AUDIO, and
        // every other value, including unknown ones, becomes MEDIA_MODE_BOTH.
        int mediaMode = loginInfo.getInt("video_mode");
        int maxMaiCount = loginInfo.getInt("max_streams");
        int vunionCount = loginInfo.getInt("max_users");
        String followId = loginInfo.getString("is_follow");
        boolean allowChat = loginInfo.getBoolean("allow_chat");
        // Also translated further down: class_type 2 becomes LIANMAI_MODE_FREE, 3 becomes
        // LIANMAI_MODE_AUTO, and any other number becomes LIANMAI_MODE_NAMED.
        int classType = loginInfo.getInt("class_type");
        int roomTemplate = loginInfo.getInt("template");
        JSONObject media = loginInfo.getJSONObject("media");
        // hasMedia starts false and turns true if either audio or video is present. Each entry
        // that is present must be a JSON object, or getJSONObject throws.
        interactBean.setHasMedia(false);
        if (media.has("audio")) {
            interactBean.setHasMedia(true);
            interactBean.setAudio(media.getJSONObject("audio"));
        }
        if (media.has("video")) {
            interactBean.setHasMedia(true);
            interactBean.setVideo(media.getJSONObject("video"));
        }
        interactBean.setChatURL(chatURL);
        interactBean.setDocServer(docServer);
        interactBean.setPushUrl(pushUrl);
        interactBean.setLiveToken(liveToken);
        interactBean.setLiveStatus(liveStatus);
        interactBean.setLiveTime(liveTime);
        interactBean.setUserName(username);
        interactBean.setUserId(userId);
        interactBean.setUserRole(userRole);
        interactBean.setUserSessionId(userSessionId);
        interactBean.setRoomMaxMaiCount(maxMaiCount);
        interactBean.setVunionCount(vunionCount);
        interactBean.setFollowId(followId);
        interactBean.setAllowChat(allowChat);
        interactBean.setStartTime(startTime);
        interactBean.setLastTime(lastTime);
        // Installs a default UserSetting. parseRoomContext later replaces it when the room's
        // userSettings contain this user's id.
        interactBean.setUserSetting(new UserSetting());
        interactBean.setShowExit(show_exit);
        interactBean.setVideoZoom(videoControl);
        interactBean.setAreaCode(areaCode);
        // 房间基本信息(roomId,roomName,roomDesc)
        Room room = new Room();
        // The room id comes from the user object. Name and description are room-level keys under
        // data.
        room.setRoomId(userRoomId);
        room.setRoomName(roomName);
        room.setRoomDesc(roomDesc);
        interactBean.setRoom(room);
        // 视频模式
        interactBean.setMediaMode(mediaMode == 2 ? CCInteractSession.MEDIA_MODE_AUDIO : CCInteractSession.MEDIA_MODE_BOTH);
        // 连麦模式
        interactBean.setLianmaiMode(classType == 2 ? CCInteractSession.LIANMAI_MODE_FREE : (classType == 3 ? CCInteractSession.LIANMAI_MODE_AUTO : CCInteractSession.LIANMAI_MODE_NAMED));
        // 申请连麦分辨率
        interactBean.setTalkerBitrate(talkerBitrate);
        // 主讲分辨率
        interactBean.setPresenterBitrate(publisherBitrate);
        // 模板类型
        interactBean.setTemplate(roomTemplate);
        // allow_audio, read near the start of the method, is stored as the room-wide audio switch.
        interactBean.setAllAllowAudio(allowAudio);
        return interactBean;
    }

    /**
     * 解析授权start发布流
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseStart(String data) throws JSONException, ApiException {
        // There is no empty check here, so an empty string reaches checkResult directly and fails
        // there as a parser JSONException rather than with the named empty-data message. Only the
        // OK or FAIL outcome matters; the parsed body is dropped.
        checkResult(data);
    }

    /**
     * 解析授权stop下麦或停止发布流
     *
     * @param data 服务器返回数据
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseStop(String data) throws JSONException, ApiException {
        // Status-only check. A FAIL reply surfaces as ApiException carrying the server's message,
        // and any other content is ignored.
        checkResult(data);
    }

    /**
     * 解析公聊消息
     *
     * @param data 待解析数据
     * @throws JSONException
     */
    public static ChatPublic parseChatMsg(String data) throws JSONException {
        // 解析基本数据
        checkJsonValid("parseChatMsg", data, true);
        // All six keys are required, and a missing one throws JSONException before any bean is
        // built. msg is taken as plain text here.
        JSONObject base = new JSONObject(data);
        // 基本信息
        // userid
        String userId = base.getString("userid");
        // username
        String userName = base.getString("username");
        // userrole
        String userRole = base.getString("userrole");
        // useravatar
        String userAvatar = base.getString("useravatar");
        // 消息内容文本
        String msg = base.getString("msg");
        // 消息发送时间
        String time = base.getString("time");
        // 发言者信息
        User from = new User();
        from.setUserId(userId);
        from.setUserName(userName);
        // The role string is matched exactly: presenter and talker map to their constants, and any
        // other string, including an empty one, becomes AUDITOR.
        if (userRole.equals("presenter")) {
            from.setUserRole(CCInteractSession.PRESENTER);
        } else if (userRole.equals("talker")) {
            from.setUserRole(CCInteractSession.TALKER);
        } else {
            from.setUserRole(CCInteractSession.AUDITOR);
        }
        from.setUserAvatar(userAvatar);
        // 消息内容
        ChatMsg mChatMsg = new ChatMsg();
        mChatMsg.setMsg(msg);
        mChatMsg.setTime(time);
        // 0 文本消息
        mChatMsg.setType(0);
        // 返回消息
        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(from);
        return mChatPublic;
    }

    /**
     * 解析图片消息
     *
     * @param data 待解析数据
     * @throws JSONException
     */
    public static ChatPublic parseChatImageMessage(String data) throws JSONException {
        // 解析基本数据
        checkJsonValid("parseChatImageMessage", data, true);
        JSONObject base = new JSONObject(data);
        // 基本信息
        // userid
        String userId = base.getString("userid");
        // username
        String userName = base.getString("username");
        // userrole
        String userRole = base.getString("userrole");
        // useravatar
        String userAvatar = base.getString("useravatar");
        // 消息发送时间
        String time = base.getString("time");
        String msgImgUrl;
        // In image messages msg is itself a JSON string and is parsed a second time. Its content
        // value, the image address, is stored as the message text.
        JSONObject msgObj = new JSONObject(base.getString("msg"));
        // 图片消息
        msgImgUrl = msgObj.getString("content");
        // 发言者信息
        User from = new User();
        from.setUserId(userId);
        from.setUserName(userName);
        if (userRole.equals("presenter")) {
            from.setUserRole(CCInteractSession.PRESENTER);
        } else if (userRole.equals("talker")) {
            from.setUserRole(CCInteractSession.TALKER);
        }
        from.setUserAvatar(userAvatar);
        // 消息内容
        ChatMsg mChatMsg = new ChatMsg();
        // The stored text is the image address, and the type is set to 1, compared with 0 for text
        // in parseChatMsg.
        mChatMsg.setMsg(msgImgUrl);
        mChatMsg.setTime(time);
        // 1 图片消息
        mChatMsg.setType(1);
        // 返回消息
        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(from);
        return mChatPublic;
    }

    /**
     * 解析公告
     *
     * @param data 待解析数据
     * @throws JSONException
     */
    public static Announcement parseAnnouncement(String data) throws JSONException {
        // 解析基本数据
        checkJsonValid("parseAnnouncement", data, true);
        // Both action and announcement are required. The action string is passed on unchanged for
        // the caller to interpret.
        JSONObject base = new JSONObject(data);
        // 基本信息
        // 操作动作
        String action = base.getString("action");
        // 公告消息
        String msg = base.getString("announcement");
        Announcement announcement = new Announcement();
        announcement.setAction(action);
        announcement.setMsg(msg);
        return announcement;
    }

    /**
     * 获取连麦解析结果
     *
     * @param data 待解析数据
     * @throws JSONException
     */
    public static void parseLianmaiJson(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parseLianmaiJson", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 邀请parseinvite
     *
     * @param data 待解析数据
     * @throws JSONException
     */
    public static void parseInvite(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parseLianmaiJson", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 功能：获取设置公告结果
     *
     * @param data 待解析数据
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseAnnouncementResult(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parseAnnouncementResult", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 功能：教室信息修改的响应数据
     *
     * @param data 待解析数据
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseClassUpdateResult(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parseClassUpdateResult", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 功能：修改连麦分辨类型的响应结果
     *
     * @param data 待解析数据
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseTalkerBitrateChangeResult(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parseTalkerBitrateChangeResult", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 修改主讲清晰度的响应结果
     *
     * @param data 待解析数据
     * @throws JSONException
     * @throws ApiException
     */
    public static void parsePresenterBitrateChangeResult(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parsePresenterBitrateChangeResult", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 修改教室最大视频上麦数的响应结果
     *
     * @param data 待解析数据
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseRoomMaxMaiChangeResult(String data) throws JSONException, ApiException {
        // 检测返回数据是否合法
        checkJsonValid("parseRoomMaxMaiChangeResult", data, true);
        // 返回数据消息检测
        checkResult(data);
    }

    /**
     * 修改教室模板类型的响应结果
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseRoomTemplateModeChangeResult(String data) throws JSONException, ApiException {
        // Status-only parser: nothing from the body is returned, so success simply means no
        // exception was thrown.
        checkJsonValid("parseRoomTemplateModeChangeResult", data, true);
        checkResult(data);
    }

    /**
     * 下麦所有人
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseAllKickDownMaiResult(String data) throws JSONException, ApiException {
        // Same validate-then-checkResult pair as the other status parsers. A non-OK reply throws
        // ApiException.
        checkJsonValid("parseAllKickDownMaiResult", data, true);
        checkResult(data);
    }

    /**
     * 切换房间是否允许音频状态
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseChangeRoomAudioStateResult(String data) throws JSONException, ApiException {
        // Same pattern: empty input gives JSONException, and FAIL gives ApiException with the
        // server's text.
        checkJsonValid("parseChangeRoomAudioStateResult", data, true);
        checkResult(data);
    }

    /**
     * 解析剔除观众
     *
     * @param data 待解析数据
     * @return userId 被剔除userId
     * @throws JSONException
     */
    public static String parseUserId(String data) throws JSONException {
        // 检查返回数据合法性
        checkJsonValid("parseUserId", data, true);
        // 获取userId
        JSONObject userInfo = new JSONObject(data);
        // Reads the camel-case key userId. getString throws if it is absent.
        return userInfo.getString("userId");
    }

    /**
     * 公共解析在线列表方法：buildOnlineUsers
     */
    private static ArrayList<User> buildOnlineUsers(JSONArray data, ArrayList<User> curOnLineUsers) throws JSONException {
        // Builds a new list on every call and never changes curOnLineUsers. From the old list,
        // only each matching user's status values and UserSetting are carried over into the new
        // User objects.
        ArrayList<User> onLineUsers = new ArrayList<>();
        // 成员信息
        for (int i = 0; i < data.length(); i++) {
            // 对象信息
            JSONObject onLineUser = data.getJSONObject(i);
            // id
            String id = onLineUser.getString("id");
            // name
            String name = onLineUser.getString("name");
            // role
            String role = onLineUser.getString("role");
            // ip
            String ip = onLineUser.getString("ip");
            // streamId
            String streamId = onLineUser.optString("streamId");
            // platform
            String platform = onLineUser.getString("platform");
            // status
            int status = onLineUser.getInt("status");
            // Server status codes 0 to 4 map to idle, in-mai, up-mai, mai-ing and invite-mai. Any
            // other code leaves lianmaiStatus at its initial 0.
            int lianmaiStatus = 0;
            if (status == 0) {
                // 默认状态
                lianmaiStatus = CCInteractSession.LIANMAI_STATUS_IDLE;
            } else if (status == 1) {
                // 观众请求连麦状态
                lianmaiStatus = CCInteractSession.LIANMAI_STATUS_IN_MAI;
            } else if (status == 2) {
                // 观众请求连麦状态
                lianmaiStatus = CCInteractSession.LIANMAI_STATUS_UP_MAI;
            } else if (status == 3) {
                // 观众连麦状态
                lianmaiStatus = CCInteractSession.LIANMAI_STATUS_MAI_ING;
            } else if (status == 4) {
                // 观众为带聊天室不发言状态
                lianmaiStatus = CCInteractSession.LIANMAI_STATUS_INVITE_MAI;
            }
            // 请求连麦时间
            String requestTime = onLineUser.getString("requestTime");
            // 上麦时间
            String publishTime = onLineUser.getString("publishTime");
            // socketId
            String socketId = onLineUser.getString("socketId");
            // 用户是否禁言
            boolean isLock = onLineUser.getBoolean("lock");
            User onlineInfo = new User();
            onlineInfo.setUserId(id);
            onlineInfo.setUserName(name);
            onlineInfo.setUserIp(ip);
            if (role.equals("presenter")) {
                onlineInfo.setUserRole(CCInteractSession.PRESENTER);
            } else if (role.equals("talker")) {
                onlineInfo.setUserRole(CCInteractSession.TALKER);
            }
            onlineInfo.setStreamId(streamId);
            // Platform strings "2" and "3" count as mobile. Every other value, including unknown
            // ones, is treated as PC.
            if (platform.equals("3") || platform.equals("2")) {
                onlineInfo.setPlatForm(CCInteractSession.MOBILE);
            } else {
                onlineInfo.setPlatForm(CCInteractSession.PC);
            }
            onlineInfo.setLianmaiStatus(lianmaiStatus);
            onlineInfo.setRequestTime(requestTime);
            onlineInfo.setPublishTime(publishTime);
            onlineInfo.setSocketId(socketId);
            onlineInfo.setLock(isLock);
            // Upmai and downmai start false and are only changed by the comparison with the
            // previous list below.
            onlineInfo.setUpmai(false);
            onlineInfo.setDownmai(false);
            onlineInfo.setUserSetting(new UserSetting());
            // Matching relies on User.equals through contains and indexOf. If the status is
            // unchanged, the earlier previous-status is carried forward, and upmai or downmai is
            // flagged for up-mai or idle. If the status changed, the old status becomes the
            // previous status. For example, old status 3 and new status 0 give lianmaiStatusPre
            // mai-ing, with downmai left false.
            if (curOnLineUsers != null && curOnLineUsers.contains(onlineInfo)) {
                User user = curOnLineUsers.get(curOnLineUsers.indexOf(onlineInfo));
                if (lianmaiStatus == user.getLianmaiStatus()) {
                    onlineInfo.setLianmaiStatusPre(user.getLianmaiStatusPre());
                    onlineInfo.setUpmai(lianmaiStatus == CCInteractSession.LIANMAI_STATUS_UP_MAI);
                    onlineInfo.setDownmai(lianmaiStatus == CCInteractSession.LIANMAI_STATUS_IDLE);
                } else {
                    onlineInfo.setLianmaiStatusPre(user.getLianmaiStatus());
                }
                // A previously held setting replaces the fresh default only when it is non-null.
                // parseRoomContext may still overwrite it afterwards.
                if (user.getUserSetting() != null) {
                    onlineInfo.setUserSetting(user.getUserSetting());
                }
            }
            // Users keep the order of the server array.
            onLineUsers.add(onlineInfo);
        }
        return onLineUsers;
    }

    public static long parseTimestamp(String data) throws JSONException {
        // 解析返回的消息
        checkJsonValid("parseTimestamp", data, true);
        // Returns the top-level "time" value as a long. A missing key throws JSONException.
        JSONObject timestampInfo = new JSONObject(data);
        // 时间解析
        return timestampInfo.getLong("time");
    }

    /**
     * 解析在线人员信息
     *
     * @param data 待解析数据
     * @return 处理好的在线人员数据
     * @throws JSONException
     */
    public static ArrayList<User> parseOnLineUsers(String data, ArrayList<User> curOnLineUsers) throws JSONException {
        // curOnLineUsers may be null, meaning there is no earlier state; every user then gets
        // default flags and a default setting.
        checkJsonValid("parseOnLineUsers", data, true);
        // 成员信息
        JSONObject onLineUsersInfo = new JSONObject(data);
        JSONArray onLineUsers;
        // 成员列表
        onLineUsers = onLineUsersInfo.getJSONArray("onlineUsers");
        return buildOnlineUsers(onLineUsers, curOnLineUsers);
    }

    /**
     * 解析在线人员和房间信息
     *
     * @param data 房间返回数据
     * @return 在线人员及房间信息
     */
    public static RoomContext parseRoomContext(String data, RoomContext curContext, CCInteractBean roomInfo) throws JSONException {
        checkJsonValid("parseRoomContext", data, true);
        JSONObject context = new JSONObject(data);
        // 成员列表
        JSONArray onLineUsersArr = context.getJSONArray("onlineUsers");
        // With no previous context, buildOnlineUsers receives null and carries nothing over.
        ArrayList<User> curUsers = null;
        if (curContext != null) {
            curUsers = curContext.getOnLineUsers();
        }
        ArrayList<User> onLineUsers = buildOnlineUsers(onLineUsersArr, curUsers);
        RoomContext mRoomContext = new RoomContext();
        // optInt and optString give 0 and "" when the keys are absent. In that case the
        // RoomContext fields stay unset instead of being written as zero or empty.
        int userCount = context.optInt("userCount");
        String roomId = context.optString("roomId");
        if (!TextUtils.isEmpty(roomId)) {
            mRoomContext.setRoomId(roomId);
        }
        if (userCount > 0) {
            mRoomContext.setUserCount(userCount);
        }
        // 解析用户权限状态
        JSONObject userSettings = context.getJSONObject("userSettings");
        // userSettings is required. Each online user then gets the server setting for its id, or a
        // new default UserSetting if its id has no entry, so settings carried over by
        // buildOnlineUsers are replaced in both cases.
        Map<String, UserSetting> idUserSettings = buildUserSettingMap(userSettings);
        for (User user : onLineUsers) {
            if (idUserSettings.get(user.getUserId()) != null) {
                user.setUserSetting(idUserSettings.get(user.getUserId()));
            } else {
                user.setUserSetting(new UserSetting());
            }
        }
        // roomInfo, the caller's own session bean, is changed in place. Its setting is replaced
        // only when the map has its id; otherwise it keeps the setting it already had. roomInfo
        // must not be null.
        if (idUserSettings.get(roomInfo.getUserId()) != null) {
            roomInfo.setUserSetting(idUserSettings.get(roomInfo.getUserId()));
        }
        // Each key's setting is built again and assigned to every online user with that id, and to
        // roomInfo when its id matches. roomInfo.getUserId() must be non-null here, because equals
        // is called on it.
        Iterator<String> keyIds = userSettings.keys();
        while (keyIds.hasNext()) {
            String keyId = keyIds.next();
            JSONObject allStatus = userSettings.getJSONObject(keyId);
            // 是否允许聊天
            boolean isAllowChat = allStatus.getBoolean("allow_chat");
            // 是否允许视频
            boolean isAllowVideo = allStatus.getBoolean("allow_video");
            // 是否允许音频
            boolean isAllowAudio = allStatus.getBoolean("allow_audio");
            // 是否允许画笔绘制
            boolean isAllowDraw = allStatus.optBoolean("allow_draw");
            // 是否举手状态
            boolean isHandup = allStatus.optBoolean("hand_up");
            // 是否全体设置为老师
            boolean isALLSetupTeacher = allStatus.optBoolean("allow_assistant");
            UserSetting userSetting = new UserSetting(isAllowChat, isAllowVideo, isAllowAudio, isAllowDraw, isALLSetupTeacher);
            userSetting.setHandUp(isHandup);
            for (User user : onLineUsers) {
                if (user.getUserId().equals(keyId)) {
                    user.setUserSetting(userSetting);
                }
            }
            if (roomInfo.getUserId().equals(keyId)) {
                roomInfo.setUserSetting(userSetting);
            }
        }
        // The returned context holds the new list. The caller's earlier context is left as it was.
        mRoomContext.setOnLineUsers(onLineUsers);
        return mRoomContext;
    }

    /**
     * 解析在线人数
     *
     * @param data 人数更新数据
     * @return 在线人数
     */
    public static Count parseUserCount(String data) throws JSONException {
        // Logging is off for this payload. Both live_user_count and class_user_count are required
        // integers.
        checkJsonValid("parseUserCount", data, false);
        // 基本信息
        JSONObject obj = new JSONObject(data);
        // 人数信息
        Count mCount = new Count();
        int audienceCount = obj.getInt("live_user_count");
        int classCount = obj.getInt("class_user_count");
        mCount.setAudienceCount(audienceCount);
        mCount.setClassCount(classCount);
        return mCount;
    }

    /**
     * 解析房间设置改变的消息
     *
     * @param data 消息数据
     * @return 设置改变的对象
     */
    public static ArrayList<String> parseChangeAction(String data) throws JSONException {
        checkJsonValid("parseChangeAction", data, true);
        JSONObject obj = new JSONObject(data);
        // Returns the "changed" entries in array order. An empty array gives an empty list, and a
        // missing key throws.
        JSONArray array = obj.getJSONArray("changed");
        ArrayList<String> changeds = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            String changed = array.getString(i);
            changeds.add(changed);
        }
        return changeds;
    }

    /**
     * 解析设置更改结果
     *
     * @throws JSONException
     */
    public static void parseSetting(String data, CCInteractBean roomInfo) throws JSONException {
        // Returns nothing and writes straight into roomInfo. Every key under settings is read
        // before the first setter runs, so a missing key throws before roomInfo is touched.
        checkJsonValid("parseSetting", data, true);
        JSONObject obj = new JSONObject(data);
        JSONObject settings = obj.getJSONObject("settings");
        // 是否允许聊天
        boolean isAllowChat = settings.getBoolean("allow_chat");
        // followid
        String followId = settings.getString("is_follow");
        // 主讲分辨率
        int presenterBitrate = settings.getInt("publisher_bitrate");
        // 视频模式
        int mediaMode = settings.getInt("video_mode");
        // 连麦模式
        int lianmaiMode = settings.getInt("classtype");
        // 连麦分辨率
        int talkerBitrate = settings.getInt("talker_bitrate");
        // 房间类型
        int templateType = settings.getInt("templatetype");
        // 房间最大上麦人数
        int maxStreams = settings.getInt("max_streams");
        // 是否允许音频
        boolean allowAudio = settings.getBoolean("allow_audio");
        // 设置房间设置项
        roomInfo.setRoomMaxMaiCount(maxStreams);
        roomInfo.setAllowChat(isAllowChat);
        roomInfo.setFollowId(followId);
        roomInfo.setPresenterBitrate(presenterBitrate);
        // Same translation as parseLogin: video_mode 2 means audio-only, and anything else means
        // audio plus video.
        roomInfo.setMediaMode(mediaMode == 2 ? CCInteractSession.MEDIA_MODE_AUDIO : CCInteractSession.MEDIA_MODE_BOTH);
        // Here the key is classtype rather than class_type. The mapping is the same: 2 is free, 3
        // is auto, and every other value is named.
        roomInfo.setLianmaiMode(lianmaiMode == 2 ? CCInteractSession.LIANMAI_MODE_FREE : (lianmaiMode == 3 ? CCInteractSession.LIANMAI_MODE_AUTO : CCInteractSession.LIANMAI_MODE_NAMED));
        roomInfo.setTalkerBitrate(talkerBitrate);
        roomInfo.setTemplate(templateType);
        roomInfo.setAllAllowAudio(allowAudio);
    }

    /**
     * 解析点名结果
     *
     * @param data 数据
     * @throws JSONException
     */
    public static NamedResult parseNamedResult(String data) throws JSONException {
        // allowRollcall and userList are both required.
        checkJsonValid("parseNamedResult", data, true);
        JSONObject obj = new JSONObject(data);
        boolean isAllow = obj.getBoolean("allowRollcall");
        JSONArray array = obj.getJSONArray("userList");
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject userObj = array.getJSONObject(i);
            // Only users whose role is exactly presenter are left out. A missing or empty role
            // counts as a participant, so that entry's id is required. Example: entries with roles
            // presenter, talker and none give a list of the last two ids.
            String role = userObj.optString("role");
            if (TextUtils.isEmpty(role) || !role.equals("presenter")) {
                String id = userObj.getString("id");
                ids.add(id);
            }
        }
        return new NamedResult(isAllow, ids);
    }

    /**
     * 功能：解析点名者信息
     *
     * @throws JSONException
     */
    public static NamedInfo parseNamedInfo(String data) throws JSONException {
        // duration, rollcallId and publisherId are all required. duration is read as an int with
        // no unit conversion.
        checkJsonValid("parseNamedInfo", data, true);
        JSONObject obj = new JSONObject(data);
        // 点名时间
        int duration = obj.getInt("duration");
        // 点名ID
        String rollcallId = obj.getString("rollcallId");
        // 点名发布者
        String publisherId = obj.getString("publisherId");
        // 装在实体类中
        return new NamedInfo(duration, rollcallId, publisherId);
    }

    /**
     * 功能：修改点名发布状态的响应结果
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseNamedStatus(String data) throws JSONException, ApiException {
        // Status-only check of the roll-call publish reply. FAIL becomes ApiException.
        checkJsonValid("parseNamedStatus", data, true);
        checkResult(data);
    }

    /**
     * 功能：点名记录返回结果
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseAccept(String data) throws JSONException, ApiException {
        // Status-only check of the roll-call record reply.
        checkJsonValid("parseAccept", data, true);
        checkResult(data);
    }

    /**
     * 解析文档目录信息
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static JSONObject parseDocHistoryInfo(String data) throws JSONException, ApiException {
        // This reply has its own envelope, a boolean success plus msg, instead of the result
        // field. msg is read before the check, so it must exist even on success, and on failure it
        // becomes the ApiException text. The method returns the meta object nested under datas.
        checkJsonValid("parseDocHistoryInfo", data, true);
        JSONObject objects = new JSONObject(data);
        boolean isSuccess = objects.getBoolean("success");
        String msg = objects.getString("msg");
        if (!isSuccess) {
            throw new ApiException(msg);
        }
        // 获取文档信息
        JSONObject dataInfo = objects.getJSONObject("datas");
        return dataInfo.getJSONObject("meta");
    }

    /**
     * 解析房间文档响应数据
     *
     * @param data docInfo response
     * @return DocInfo
     * @throws JSONException 解析json的异常
     * @throws ApiException  错误提示数据
     */
    public static DocInfo parseRoomDoc(String data) throws JSONException, ApiException {
        checkJsonValid("parseRoomDoc", data, true);
        // Stays null unless the result is OK.
        DocInfo mDocInfo = null;
        JSONObject object = new JSONObject(data);
        String result = object.getString("result");
        // Besides OK and FAIL this accepts a third outcome: CONVERT returns null without an error,
        // so callers must handle a null DocInfo.
        switch (result) {
            case "OK":
                String imgHost;
                JSONObject docObj;
                // picDomain and doc are only required on the OK branch.
                imgHost = object.getString("picDomain");
                docObj = object.getJSONObject("doc");
                mDocInfo = buildDocInfo(imgHost, docObj);
                break;
            case "CONVERT":
                break;
            case "FAIL":
                String err = object.optString("errorMsg");
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("data");
                }
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("reason");
                }
                // The error message is chosen the same way as in checkResult: errorMsg, then data,
                // then reason, then the raw response.
                throw new ApiException(!TextUtils.isEmpty(err) ? err : data);
            default:
                // Unrecognised result values put the whole response into the message.
                throw new ApiException("unkown error : " + data);
        }
        return mDocInfo;
    }

    /**
     * 解析房间全部文档像数据
     *
     * @param data docInfo response
     * @return DocInfo
     * @throws JSONException 解析json的异常、
     *                       ApiException 错误提示数据
     */
    public static RoomDocs parseRoomDocs(String data) throws JSONException, ApiException {
        checkJsonValid("parseRoomDocs", data, true);
        // 用于存储全部的已转化文档
        ArrayList<DocInfo> doneDocs;
        // 存储未转化文档
        ArrayList<DocInfo> undoneDocs;
        // 图片地址
        String imgHost;
        JSONObject object;
        // 数组封装
        JSONArray doneDocsArr;
        JSONArray undoneDocsArr;
        JSONObject docInfoObj;
        DocInfo mDocInfo;
        // 检测返回结果
        object = checkResult(data);
        // One picDomain is shared by every document in both lists.
        imgHost = object.getString("picDomain");
        // 已转化文档初始化解析
        // 转化文档信息数组
        doneDocsArr = object.getJSONArray("docs");
        doneDocs = new ArrayList<>();
        // Converted documents keep server order. A malformed entry aborts the whole call, not just
        // that entry.
        for (int i = 0; i < doneDocsArr.length(); i++) {
            docInfoObj = doneDocsArr.getJSONObject(i);
            mDocInfo = buildDocInfo(imgHost, docInfoObj);
            doneDocs.add(mDocInfo);
        }

        // undoneDocs must be present even when empty. Its entries go through the same builder, so
        // they also need every field buildDocInfo reads.
        undoneDocsArr = object.getJSONArray("undoneDocs");
        undoneDocs = new ArrayList<>();
        for (int i = 0; i < undoneDocsArr.length(); i++) {
            docInfoObj = undoneDocsArr.getJSONObject(i);
            mDocInfo = buildDocInfo(imgHost, docInfoObj);
            undoneDocs.add(mDocInfo);
        }
        RoomDocs mRoomDocs = new RoomDocs();
        mRoomDocs.setImgHost(imgHost);
        mRoomDocs.setDoneDocs(doneDocs);
        mRoomDocs.setUndoneDocs(undoneDocs);
        return mRoomDocs;
    }

    /**
     * All seven fields are required, and a nonzero useSDK means true. Image addresses follow
     * imgHost/image/roomId/docId/page.jpg with pages numbered from 0, so the thumbnail is page 0.
     * Example: pageSize 3 gives 0.jpg, 1.jpg and 2.jpg. A pageSize of 0 or less gives an empty
     * list, but the thumbnail address is still built.
     */
    private static DocInfo buildDocInfo(String imgHost, JSONObject docInfoObj) throws JSONException {
        // build DocInfo
        String docId = docInfoObj.getString("id");
        // 名称
        String docName = docInfoObj.getString("name");
        // MD5
        String docMD5 = docInfoObj.getString("md5");
        // 总页数
        int docPageTotalNum = docInfoObj.getInt("pageSize");
        // 房间号
        String docRoomId = docInfoObj.getString("roomId");
        // 转化过程
        int docIsUseSDK = docInfoObj.getInt("useSDK");
        boolean docUseSDK;
        if (docIsUseSDK == 0) {
            docUseSDK = false;
        } else {
            docUseSDK = true;
        }
        // 大小
        long docSize = docInfoObj.getLong("size");
        DocInfo mDocInfo = new DocInfo();
        mDocInfo.setDocId(docId);
        mDocInfo.setName(docName);
        mDocInfo.setMD5(docMD5);
        mDocInfo.setPageTotalNum(docPageTotalNum);
        mDocInfo.setRoomId(docRoomId);
        mDocInfo.setUseSDK(docUseSDK);
        mDocInfo.setSize(docSize);
        String thumbnailsUrl = imgHost + "/image/" + docRoomId + "/" + docId + "/0.jpg";
        mDocInfo.setThumbnailsUrl(thumbnailsUrl);
        ArrayList<String> allImgUrls = new ArrayList<>();
        for (int j = 0; j < docPageTotalNum; j++) {
            String allImgUrl = imgHost + "/image/" + docRoomId + "/" + docId + "/" + j + ".jpg";
            allImgUrls.add(allImgUrl);
        }
        mDocInfo.setAllImgUrls(allImgUrls);
        return mDocInfo;
    }

    /**
     * 解析删除文档响应数据
     *
     * @param data delResultJson
     * @throws JSONException 解析json的异常
     * @throws ApiException  错误提示数据
     */
    public static void parseDelResult(String data) throws JSONException, ApiException {
        checkJsonValid("parseDelResult", data, true);
        // Status-only check of the delete reply.
        checkResult(data);
    }

    /**
     * 解析服务器返回数据中的sessionid
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static String parseSessionid(String data) throws JSONException, ApiException {
        // 数据含会话id，不打印日志
        checkJsonValid("parseDelResult", data, false);
        // Returns data.sessionid once checkResult passes. The raw response itself is kept out of
        // the log.
        JSONObject object = checkResult(data);
        Log.i(TAG, "dev------>parseSessionid");
        return object.getJSONObject("data").getString("sessionid");
    }

    /**
     * Builds one entry per key of userSettings, keyed by user id. allow_chat, allow_video and
     * allow_audio are required, while allow_draw, hand_up and allow_assistant default to false
     * when missing.
     */
    private static Map<String, UserSetting> buildUserSettingMap(JSONObject userSettings) throws JSONException {
        Iterator<String> keyIds = userSettings.keys();
        Map<String, UserSetting> idUserSettings = new HashMap<>();
        while (keyIds.hasNext()) {
            String keyId = keyIds.next();
            JSONObject allStatus = userSettings.getJSONObject(keyId);
            // 是否允许聊天
            boolean isAllowChat = allStatus.getBoolean("allow_chat");
            // 是否允许视频
            boolean isAllowVideo = allStatus.getBoolean("allow_video");
            // 是否允许音频
            boolean isAllowAudio = allStatus.getBoolean("allow_audio");
            // 是否允许画笔绘制
            boolean isAllowDraw = allStatus.optBoolean("allow_draw");
            // 是否举手状态
            boolean isHandup = allStatus.optBoolean("hand_up");
            // 是否全体设置为老师
            boolean isALLSetupTeacher = allStatus.optBoolean("allow_assistant");
            UserSetting userSetting = new UserSetting(isAllowChat, isAllowVideo, isAllowAudio, isAllowDraw, isALLSetupTeacher);
            userSetting.setHandUp(isHandup);
            idUserSettings.put(keyId, userSetting);
        }
        return idUserSettings;
    }

    /**
     * 解析用户权限变化
     *
     * @throws JSONException
     */
    public static UserSettingResult parseUserSetting(String data) throws JSONException {
        checkJsonValid("parseUserSetting", data, true);
        JSONObject userSettingObj = new JSONObject(data);
        UserSettingResult userSettingResult = new UserSettingResult();
        // change 判断是单独个某个权限还是全部权限的修改，单独某个权限修改：chat,video,audio，全部权限修改：reset
        String changed = userSettingObj.getString("changed");
        // 用戶id
        String userid = userSettingObj.getString("userId");
        // changed is stored as given and also decides how the settings below are read.
        userSettingResult.setChanged(changed);
        userSettingResult.setUserId(userid);
        // 权限
        JSONObject allStatus = userSettingObj.getJSONObject("settings");
        // 是否允许聊天
        boolean isAllowChat = allStatus.getBoolean("allow_chat");
        // 是否允许视频
        boolean isAllowVideo;
        // When changed is reset, the || short-circuits and video is forced true without reading
        // allow_video, so the key may be absent. Otherwise allow_video is required. allow_chat,
        // read just above, is required in every case.
        if (changed.equals("reset") || allStatus.getBoolean("allow_video")) {
            isAllowVideo = true;
        } else {
            isAllowVideo = false;
        }
        // 是否允许音频
        boolean isAllowAudio;
        // Same rule for audio: a reset forces it true, and otherwise allow_audio must be present.
        if (changed.equals("reset") || allStatus.getBoolean("allow_audio")) {
            isAllowAudio = true;
        } else {
            isAllowAudio = false;
        }
        // 是否处于举手状态
        boolean isHandup;
        // A reset always clears hand-up. Otherwise hand_up defaults to false when missing.
        if (!changed.equals("reset") && allStatus.optBoolean("hand_up")) {
            isHandup = true;
        } else {
            isHandup = false;
        }
        UserSetting userSetting;
        // A reset uses the three-argument UserSetting, so the draw and assistant flags are not
        // read from the payload. Example: changed reset with settings {allow_chat:false} gives
        // chat false, video true, audio true and hand-up false.
        if (!changed.equals("reset")) {
            // 是否允许画笔绘制
            boolean isAllowDraw = allStatus.optBoolean("allow_draw");
            // 是否全体设置为老师
            boolean isALLSetupTeacher = allStatus.optBoolean("allow_assistant");
            userSetting = new UserSetting(isAllowChat, isAllowVideo, isAllowAudio, isAllowDraw, isALLSetupTeacher);
        } else {
            userSetting = new UserSetting(isAllowChat, isAllowVideo, isAllowAudio);
        }
        userSetting.setHandUp(isHandup);
        userSettingResult.setUserSetting(userSetting);
        return userSettingResult;
    }

    /**
     * 获取图片服务器token
     *
     * @return PicToken
     */
    public static PicToken parsePicToken(String data) throws JSONException {
        // 数据含签名与策略，不打印日志
        checkJsonValid("parsePicToken", data, false);
        // All seven string fields are required. expire is kept as text with no conversion.
        JSONObject tokenObj = new JSONObject(data);
        // 权鉴id
        String mAccessid = tokenObj.getString("accessid");
        // 回调
        String mCallback = tokenObj.getString("callback");
        // 存储目录
        String mDir = tokenObj.getString("dir");
        // 失效时间
        String mExpire = tokenObj.getString("expire");
        // 图片主机
        String mHost = tokenObj.getString("host");
        // 策略
        String mPolicy = tokenObj.getString("policy");
        // 签名
        String mSignature = tokenObj.getString("signature");
        PicToken picToken = new PicToken();
        picToken.setAccessid(mAccessid);
        picToken.setCallback(mCallback);
        picToken.setDir(mDir);
        picToken.setExpire(mExpire);
        picToken.setHost(mHost);
        picToken.setPolicy(mPolicy);
        picToken.setSignature(mSignature);
        return picToken;
    }

    /**
     * 解析教室开始时间和上次课时间
     * 功能：用来解析教室开始时间和上次课时间
     */
    public static long[] parseRoomTimer(String data) throws JSONException {
        checkJsonValid("parsePicToken", data, true);
        // Returns a two-element array, with index 0 start_time and index 1 last, the same pair
        // parseLogin reads from room_timer. Both keys are required here.
        JSONObject base = new JSONObject(data);
        // 本堂课开始时间
        long startTime = base.getLong("start_time");
        // 上次课时间
        long lastTime = base.getLong("last");
        return new long[]{startTime, lastTime};
    }

    /**
     * @return Vote
     * @throws JSONException
     */
    public static Vote parseVote(String data) throws JSONException {
        checkJsonValid("parsePicToken", data, true);
        // publisherId, voteCount, voteId and voteType are all required and copied without checks.
        JSONObject tokenObj = new JSONObject(data);
        // 发布者ID
        String publisherId = tokenObj.getString("publisherId");
        // 选项数量
        int voteCount = tokenObj.getInt("voteCount");
        // 投票Id
        String voteId = tokenObj.getString("voteId");
        // 投票类型
        int voteType = tokenObj.getInt("voteType");
        Vote vote = new Vote();
        vote.setPublisherId(publisherId);
        vote.setVoteCount(voteCount);
        vote.setVoteId(voteId);
        vote.setVoteType(voteType);
        return vote;
    }

    /**
     * 解析投票id
     *
     * @throws JSONException
     */
    public static String parseVoteId(String data) throws JSONException {
        checkJsonValid("parsePicToken", data, true);
        // Returns only voteId, which is required.
        JSONObject tokenObj = new JSONObject(data);
        return tokenObj.getString("voteId");
    }

    /**
     * 解析投票结果
     *
     * @return VoteResult
     * @throws JSONException
     */
    public static VoteResult parseVoteResult(String data) throws JSONException {
        checkJsonValid("parsePicToken", data, true);
        JSONObject tokenObj = new JSONObject(data);
        VoteResult mVoteResult = new VoteResult();
        // 答案次数
        int answerCount = tokenObj.getInt("answerCount");
        // 正确选项:1到选项个数 或者-1(未设置正确选项)
        Object correctOptionObj = tokenObj.get("correctOption");
        // correctOption may be an array or a single number. An array fills correctOptionMul and
        // leaves the single-option fields untouched. A number is taken as an Integer, with -1
        // meaning no correct option was set. Example: 2 gives set true and single option 2, while
        // -1 gives set false.
        if (correctOptionObj instanceof JSONArray) {
            int[] correctOptionMul = new int[((JSONArray) correctOptionObj).length()];
            for (int i = 0; i < ((JSONArray) correctOptionObj).length(); i++) {
                int option = ((JSONArray) correctOptionObj).getInt(i);
                correctOptionMul[i] = option;
            }
            mVoteResult.setCorrectOptionMul(correctOptionMul);
        } else {
            int correctOption = (Integer) correctOptionObj;
            mVoteResult.setSet(correctOption != -1);
            mVoteResult.setCorrectOptionSingle(correctOption);
        }
        // 投票参与人数
        int voteCount = tokenObj.getInt("voteCount");
        // 投票id
        String voteId = tokenObj.getString("voteId");
        // 投票类型
        int voteType = tokenObj.getInt("voteType");
        // answerCount, voteCount, voteId and voteType are all required.
        mVoteResult.setAnswerCount(answerCount);
        mVoteResult.setVoteCount(voteCount);
        mVoteResult.setVoteId(voteId);
        mVoteResult.setVoteType(voteType);
        // 投票结果——>统计信息
        JSONArray statistics = tokenObj.getJSONArray("statisics");
        // Each statistics entry needs count, option and percent. percent stays a string, and
        // entries keep server order.
        ArrayList<VoteResult.Statistic> statisticList = new ArrayList<>();
        for (int i = 0; i < statistics.length(); i++) {
            JSONObject statisticObj = statistics.getJSONObject(i);
            // 该项结果的投票人数
            int count = statisticObj.getInt("count");
            // 该项结果的值
            int option = statisticObj.getInt("option");
            // 该项结果的投票人数占总人数的百分比
            String percent = statisticObj.getString("percent");
            // 装在实体类中
            VoteResult.Statistic statistic = new VoteResult.Statistic();
            statistic.setCount(count);
            statistic.setOption(option);
            statistic.setPercent(percent);
            // 放在集合之中
            statisticList.add(statistic);
        }
        mVoteResult.setStatistics(statisticList);
        return mVoteResult;
    }

    /**
     * 解析单独禁言
     *
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseLock(String data) throws JSONException, ApiException {
        checkJsonValid("parseLock", data, true);
        // Status-only check of the single-user mute reply.
        checkResult(data);
    }

    public static void parseLoop(String data) throws JSONException, ApiException {
        checkJsonValid("parseLoop", data, true);
        // Status-only check, the same pattern as the other result parsers.
        checkResult(data);
    }

    public static JSONObject parseLockData(String data) throws JSONException {
        checkJsonValid("parseLockData", data, true);
        // Returns the nested user object as it is, with no result check. A missing user key
        // throws.
        return new JSONObject(data).getJSONObject("user");
    }

    public static String parseRouterAction(String data) throws JSONException {
        checkJsonValid("parseRouterAction", data, true);
        Log.i(TAG, "dev------->parseRouterAction: " + data);
        // Only the action string is extracted. A missing key throws JSONException.
        return new JSONObject(data).getString("action");
    }
}
