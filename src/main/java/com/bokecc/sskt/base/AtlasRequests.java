/*
 * A lazily created singleton. Each method builds an ordered form and posts it through EasyClient
 * to getServerUrl plus /api/atlas/ plus an action. Unlike RoomApi, it parses nothing and does not
 * switch threads: the caller's EasyCallback receives the raw answer on the client's thread. The
 * returned EasyCall lets the caller cancel the request. The four report methods share one helper
 * and differ only in the action suffix.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.CCInteractSDK;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Requests to the media (atlas) application server: areas, joining the conference, live state
 * and usage reports. Results arrive on the HTTP client's thread.
 */
final class AtlasRequests {
    private static final String PATH = "/api/atlas/";
    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed object to
     * other threads.
     */
    private static volatile AtlasRequests sInstance;

    private AtlasRequests() {
    }

    static AtlasRequests getInstance() {
        // The first check skips locking once the instance exists. The second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (AtlasRequests.class) {
                if (sInstance == null) {
                    sInstance = new AtlasRequests();
                }
            }
        }
        return sInstance;
    }

    /**
     * Pairs alternating keys and values in order; an unpaired last key is dropped.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private EasyCall post(String action, Map<String, String> params, EasyCallback callback) {
        // Returns whatever EasyClient.post returns, so callers can cancel the request.
        return EasyClient.post(CCInteractSDK.getServerUrl() + PATH + action, params, callback);
    }

    /** Areas (lines) on offer and the one assigned to this user. */
    EasyCall dispatch(String roomid, String userid, EasyCallback callback) {
        return post("dispatch", params("roomid", roomid, "userid", userid), callback);
    }

    /** Joins the room: the answer holds the conference token and the whole room configuration. */
    EasyCall join(String userAccount, String sessionId, String areaCode, EasyCallback callback) {
        return post("join", params("userid", userAccount, "sessionid", sessionId, "area_code", areaCode), callback);
    }

    /** Whether the class has started ("started"). */
    EasyCall getLiveStatus(String roomid, EasyCallback callback) {
        return post("live/status", params("roomid", roomid), callback);
    }

    EasyCall startLive(String roomid, String userAccount, EasyCallback callback) {
        return post("live/start", params("roomid", roomid, "userid", userAccount), callback);
    }

    EasyCall stopLive(String roomid, String userAccount, EasyCallback callback) {
        return post("live/stop", params("roomid", roomid, "userid", userAccount), callback);
    }

    EasyCall stopLiveOnLeave(String userid, String roomid, EasyCallback callback) {
        // Same action as stopLive, with leave=true added and the arguments taken in userid, roomid
        // order.
        return post("live/stop", params("roomid", roomid, "userid", userid, "leave", "true"), callback);
    }

    private EasyCall report(String action, String roomid, String userid, String streamId, int videoBitrate, int audioBitrate,
                            long timeMillis, EasyCallback callback) {
        // Numbers are sent as decimal text; for example reportPublish("r","u","s",500,48,1000L)
        // posts to report/publish with video_bitrate=500, audio_bitrate=48 and time=1000.
        return post("report/" + action, params("roomid", roomid, "userid", userid, "streamid", streamId,
                "video_bitrate", String.valueOf(videoBitrate), "audio_bitrate", String.valueOf(audioBitrate),
                "time", String.valueOf(timeMillis)), callback);
    }

    EasyCall reportPublish(String roomid, String userid, String streamId, int videoBitrate, int audioBitrate, long timeMillis,
                           EasyCallback callback) {
        return report("publish", roomid, userid, streamId, videoBitrate, audioBitrate, timeMillis, callback);
    }

    EasyCall reportUnpublish(String roomid, String userid, String streamId, int videoBitrate, int audioBitrate, long timeMillis,
                             EasyCallback callback) {
        return report("unpublish", roomid, userid, streamId, videoBitrate, audioBitrate, timeMillis, callback);
    }

    EasyCall reportSubscribe(String roomid, String userid, String streamId, int videoBitrate, int audioBitrate, long timeMillis,
                             EasyCallback callback) {
        return report("subscribe", roomid, userid, streamId, videoBitrate, audioBitrate, timeMillis, callback);
    }

    EasyCall reportUnsubscribe(String roomid, String userid, String streamId, int videoBitrate, int audioBitrate, long timeMillis,
                               EasyCallback callback) {
        return report("unsubscribe", roomid, userid, streamId, videoBitrate, audioBitrate, timeMillis, callback);
    }
}
