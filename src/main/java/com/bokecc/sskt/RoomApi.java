/*
 * Each request method builds an ordered parameter map and picks a Parser that extracts or checks
 * the answer through JsonUtil. Room actions go through room to the CCInteractSDK server url plus
 * /api/room/, and document actions go through post with a docUrl on the caller's document server.
 * post sends the request through EasyClient. The parsed value, or the parse exception's message,
 * goes to deliver, which re-posts the outcome onto the main-thread Handler. A failed call that was
 * cancelled reports nothing.
 */
package com.bokecc.sskt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyClient;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.util.JsonUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Requests to the room server (login, mic, documents, room settings) and to the document server.
 * Every answer is parsed by JsonUtil and handed to the callback on the main thread.
 */
final class RoomApi {
    private static final String PATH = "/api/room/";
    /**
     * Bound to the main looper once at class load; every callback of this class is posted through
     * it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RoomApi() {
    }

    /**
     * Each request produces at most one of these calls, on the main thread, and the message passed
     * to onFailed is never null.
     */
    interface Callback<T> {
        void onFailed(String des);

        void onSuccess(T data);
    }

    /** Turns the answer body into the callback's result; throws when the server refused. */
    private interface Parser<T> {
        /**
         * Returning normally means success; any exception thrown here becomes the onFailed
         * message.
         */
        T parse(String body) throws Exception;
    }

    /**
     * Shared by the speak actions whose answer carries no data: only whether
     * JsonUtil.parseLianmaiJson throws matters, and on success the callback gets null.
     */
    private static final Parser<Void> CHECK_RESULT = new Parser<Void>() {
        @Override
        public Void parse(String body) throws Exception {
            JsonUtil.parseLianmaiJson(body);
            return null;
        }
    };

    /**
     * Pairs alternating key and value arguments in order, and an odd trailing key is dropped; for
     * example ("a","1","b") gives {a=1}. A repeated key keeps its first position but the last
     * value, as LinkedHashMap does.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Every request of this class ends here. The body is read and parsed on the HTTP client's
     * callback thread, and only the finished result crosses to the main thread.
     */
    private static <T> void post(String url, Map<String, String> params, final Parser<T> parser, final Callback<T> callback) {
        EasyClient.post(url, params, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    // Reading the body and parsing it share one try, so an error while reading is
                    // reported the same way as a refusal found by the parser.
                    deliver(callback, parser.parse(response.string()), null);
                } catch (Exception e) {
                    // Some exceptions carry no message; toString then still gives at least the
                    // exception class, so the callback never receives a null error.
                    deliver(callback, null, e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                // A call cancelled through the client produces no callback at all, neither success
                // nor failure.
                if (!call.isCanceled()) {
                    deliver(callback, null, t.getMessage() == null ? t.toString() : t.getMessage());
                }
            }
        });
    }

    /**
     * A non-null error selects onFailed; otherwise onSuccess receives data, which is null for Void
     * results. A null callback makes the request fire-and-forget, though the request is still sent
     * and parsed.
     */
    private static <T> void deliver(final Callback<T> callback, final T data, final String error) {
        if (callback == null) {
            return;
        }
        // Posting always enqueues, so the callback runs later on the main thread and never inside
        // the network callback's stack.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailed(error);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * The server url is read again on every call, so a changed system property takes effect on the
     * next request.
     */
    private static <T> void room(String action, Map<String, String> params, Parser<T> parser, Callback<T> callback) {
        post(CCInteractSDK.getServerUrl() + PATH + action, params, parser, callback);
    }

    private static String docUrl(String docServer, String action) {
        String base = docServer.endsWith("/") ? docServer.substring(0, docServer.length() - 1) : docServer;
        return base + "/api/doc/" + action;
    }

    /** Logs in to the room; the answer is the session id. */
    static void login(Context context, String roomId, String loginId, int role, String username, String customParams,
                      Callback<String> callback) {
        // The role is sent as decimal text, and customParams goes under the key password.
        room("login", params("roomid", roomId, "userid", loginId, "role", String.valueOf(role), "name", username,
                "password", customParams), new Parser<String>() {
            @Override
            public String parse(String body) throws Exception {
                return JsonUtil.parseSessionid(body);
            }
        }, callback);
    }

    static void getRoomMsg(Context context, String roomId, Callback<String> callback) {
        room("info", params("roomid", roomId), new Parser<String>() {
            @Override
            public String parse(String body) throws Exception {
                return JsonUtil.parseRoomMsg(body);
            }
        }, callback);
    }

    /** Page, animation and drawing history of the class: the "meta" object. */
    static void getHistory(Context context, String userId, String roomId, String sessionId, Callback<JSONObject> callback) {
        room("history", params("userid", userId, "roomid", roomId, "sessionid", sessionId), new Parser<JSONObject>() {
            @Override
            public JSONObject parse(String body) throws Exception {
                return JsonUtil.parseDocHistoryInfo(body);
            }
        }, callback);
    }

    static void getPicUploadToken(Context context, String userId, String roomId, Callback<PicToken> callback) {
        room("pic/token", params("userid", userId, "roomid", roomId), new Parser<PicToken>() {
            @Override
            public PicToken parse(String body) throws Exception {
                return JsonUtil.parsePicToken(body);
            }
        }, callback);
    }

    /**
     * Goes to the room server's /api/room/live/stop and also sends the user's in-room id, unlike
     * AtlasRequests.stopLive, which posts to /api/atlas/live/stop.
     */
    static void stopLive(Context context, String roomId, String userId, String userIdInRoom, Callback<Void> callback) {
        room("live/stop", params("roomid", roomId, "userid", userId, "useridinroom", userIdInRoom), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseStop(body);
                return null;
            }
        }, callback);
    }

    /** Tells the room server whether publishing to the mic worked ("1") or failed ("0"). */
    static void reportPublishResult(Context context, String roomId, String userId, String status, String streamId,
                                    Callback<Void> callback) {
        room("speak/publish", params("roomid", roomId, "userid", userId, "status", status, "streamid", streamId),
                new Parser<Void>() {
                    @Override
                    public Void parse(String body) throws Exception {
                        JsonUtil.parseStart(body);
                        return null;
                    }
                }, callback);
    }

    static void requestLianMai(Context context, String roomId, String userId, Callback<Void> callback) {
        // Request, cancel, accept and kick all share CHECK_RESULT and differ only in the action
        // path.
        room("speak/request", params("roomid", roomId, "userid", userId), CHECK_RESULT, callback);
    }

    static void cancelLianMai(Context context, String roomId, String userId, Callback<Void> callback) {
        room("speak/cancel", params("roomid", roomId, "userid", userId), CHECK_RESULT, callback);
    }

    static void acceptTeacherInvite(Context context, String roomId, String userId, Callback<Void> callback) {
        room("speak/accept", params("roomid", roomId, "userid", userId), CHECK_RESULT, callback);
    }

    static void kickUserFromMai(Context context, String roomId, String userId, Callback<Void> callback) {
        room("speak/kick", params("roomid", roomId, "userid", userId), CHECK_RESULT, callback);
    }

    static void inviteUserLianMai(Context context, String roomId, String userId, String invitedId, Callback<Void> callback) {
        // Invite and certain both send the other user as targetid and use JsonUtil.parseInvite as
        // their check.
        room("speak/invite", params("roomid", roomId, "userid", userId, "targetid", invitedId), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseInvite(body);
                return null;
            }
        }, callback);
    }

    static void certainHandup(Context context, String roomId, String userId, String targetUserId, Callback<Void> callback) {
        room("speak/certain", params("roomid", roomId, "userid", userId, "targetid", targetUserId), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseInvite(body);
                return null;
            }
        }, callback);
    }

    /**
     * The argument order here is userId before roomId, the reverse of the speak methods above.
     * Both values are sent by name, so only the Java call sites must match.
     */
    static void changeMainStream(Context context, String userId, String roomId, String targetUserId, Callback<Void> callback) {
        room("speak/main", params("userid", userId, "roomid", roomId, "targetid", targetUserId), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseLoop(body);
                return null;
            }
        }, callback);
    }

    static void allKickDownMai(Context context, String userId, String roomId, Callback<Void> callback) {
        room("speak/kickall", params("userid", userId, "roomid", roomId), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseAllKickDownMaiResult(body);
                return null;
            }
        }, callback);
    }

    /**
     * Shared by release and remove, so both report success or failure through the same
     * announcement check.
     */
    private static final Parser<Void> ANNOUNCEMENT_RESULT = new Parser<Void>() {
        @Override
        public Void parse(String body) throws Exception {
            JsonUtil.parseAnnouncementResult(body);
            return null;
        }
    };

    static void releaseAnnouncement(Context context, String roomId, String userId, String content, Callback<Void> callback) {
        room("announcement/release", params("roomid", roomId, "userid", userId, "content", content), ANNOUNCEMENT_RESULT, callback);
    }

    static void removeAnnouncement(Context context, String roomId, String userId, Callback<Void> callback) {
        room("announcement/remove", params("roomid", roomId, "userid", userId), ANNOUNCEMENT_RESULT, callback);
    }

    /**
     * Shared by the settings whose answer is a general class update: media mode, class type, name,
     * description and chat.
     */
    private static final Parser<Void> CLASS_UPDATE_RESULT = new Parser<Void>() {
        @Override
        public Void parse(String body) throws Exception {
            JsonUtil.parseClassUpdateResult(body);
            return null;
        }
    };

    /** Changes one setting of the room (presenter). */
    private static void setting(String key, String userId, String roomId, String value, Parser<Void> parser, Callback<Void> callback) {
        // Every room setting is one key and value pair sent to the same setting action, with the
        // value always as text; for example setMediaMode with mode 2 sends key=video_mode and
        // value=2.
        room("setting", params("userid", userId, "roomid", roomId, "key", key, "value", value), parser, callback);
    }

    static void setMediaMode(Context context, String userId, String roomId, int mode, Callback<Void> callback) {
        setting("video_mode", userId, roomId, String.valueOf(mode), CLASS_UPDATE_RESULT, callback);
    }

    static void setLianmaiMode(Context context, String userId, String roomId, int mode, Callback<Void> callback) {
        setting("classtype", userId, roomId, String.valueOf(mode), CLASS_UPDATE_RESULT, callback);
    }

    static void setTalkerBitrate(Context context, String userId, String roomId, int bitrate, Callback<Void> callback) {
        // Uses the same setting action but a bitrate-specific check, as do the presenter bitrate,
        // template and audio settings below.
        setting("talker_bitrate", userId, roomId, String.valueOf(bitrate), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseTalkerBitrateChangeResult(body);
                return null;
            }
        }, callback);
    }

    static void setPresenterBitrate(Context context, String userId, String roomId, int bitrate, Callback<Void> callback) {
        setting("publisher_bitrate", userId, roomId, String.valueOf(bitrate), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parsePresenterBitrateChangeResult(body);
                return null;
            }
        }, callback);
    }

    static void setTemplate(Context context, String userId, String roomId, int template, Callback<Void> callback) {
        setting("templatetype", userId, roomId, String.valueOf(template), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseRoomTemplateModeChangeResult(body);
                return null;
            }
        }, callback);
    }

    /** Locks or unlocks the screen of one user. */
    static void setRotateLock(Context context, String userId, String roomId, boolean lock, Callback<Void> callback) {
        // The boolean is sent as "true" or "false" through String.valueOf. This call is built like
        // a setting but goes to speak/lock instead of setting.
        room("speak/lock", params("userid", userId, "roomid", roomId, "value", String.valueOf(lock)), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseLock(body);
                return null;
            }
        }, callback);
    }

    static void setRoomName(Context context, String userId, String roomId, String name, Callback<Void> callback) {
        setting("name", userId, roomId, name, CLASS_UPDATE_RESULT, callback);
    }

    static void setRoomDesc(Context context, String userId, String roomId, String desc, Callback<Void> callback) {
        setting("desc", userId, roomId, desc, CLASS_UPDATE_RESULT, callback);
    }

    static void setAllowChat(Context context, String userId, String roomId, boolean allow, Callback<Void> callback) {
        setting("allow_chat", userId, roomId, String.valueOf(allow), CLASS_UPDATE_RESULT, callback);
    }

    static void setAllAllowAudio(Context context, String userId, String roomId, boolean allow, Callback<Void> callback) {
        setting("allow_audio", userId, roomId, String.valueOf(allow), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseChangeRoomAudioStateResult(body);
                return null;
            }
        }, callback);
    }

    static void getRoomDoc(Context context, String docServer, String roomId, String docId, Callback<DocInfo> callback) {
        // The document calls go straight to post with the caller's document server rather than
        // through room, so the room server url plays no part in them.
        post(docUrl(docServer, "get"), params("roomid", roomId, "docid", docId), new Parser<DocInfo>() {
            @Override
            public DocInfo parse(String body) throws Exception {
                return JsonUtil.parseRoomDoc(body);
            }
        }, callback);
    }

    static void getRoomDocs(Context context, String docServer, String roomId, Callback<RoomDocs> callback) {
        post(docUrl(docServer, "list"), params("roomid", roomId), new Parser<RoomDocs>() {
            @Override
            public RoomDocs parse(String body) throws Exception {
                return JsonUtil.parseRoomDocs(body);
            }
        }, callback);
    }

    static void delDoc(Context context, String docServer, String roomId, String docId, Callback<Void> callback) {
        post(docUrl(docServer, "delete"), params("roomid", roomId, "docid", docId), new Parser<Void>() {
            @Override
            public Void parse(String body) throws Exception {
                JsonUtil.parseDelResult(body);
                return null;
            }
        }, callback);
    }
}
