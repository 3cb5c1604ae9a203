/*
 * Feeds hand-built server answers to JsonUtil and checks the result field by field. joinAnswer
 * builds one full join answer, and parseLogin turns it into a CCInteractBean. The second test
 * edits that answer to drop the timer, change the class type, refuse the join, or lose a required
 * key. The last test runs two user list updates through parseRoomContext, passing the first result
 * into the second so that a user's earlier mic state carries over.
 */
package com.bokecc.sskt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * JsonUtil turning the room server's join answer into the room state, and a user list update
 * carrying each user's earlier mic state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

    private static JSONObject joinAnswer() throws JSONException {
        // These are the keys a join answer carries, with distinct values so each getter can be
        // matched to its source.
        JSONObject data = new JSONObject()
                .put("show_exit", 1)
                .put("live", new JSONObject().put("atlas_token", "tok").put("status", 1).put("startTime", "1700000000000").put("area_code", "HD"))
                .put("user", new JSONObject().put("id", "u1").put("sessionid", "s1").put("roomid", "r1").put("name", "Ann").put("role", "talker"))
                .put("chart_server", new JSONArray().put("http://127.0.0.1:18082").put("http://other"))
                .put("doc_server", new JSONArray())
                .put("allow_audio", true)
                .put("room_timer", new JSONObject().put("last", 2700L).put("start_time", 1700000001000L))
                .put("video_zoom", "0")
                .put("talker_bitrate", 200)
                .put("publisher_bitrate", 500)
                .put("name", "Maths")
                .put("desc", "Fractions")
                .put("video_mode", 2)
                .put("max_streams", 4)
                .put("max_users", 6)
                .put("is_follow", "")
                .put("allow_chat", true)
                .put("class_type", 3)
                .put("template", 1)
                .put("media", new JSONObject().put("audio", new JSONObject()));
        // A result of OK marks a success, and the room state sits under data.
        return new JSONObject().put("result", "OK").put("data", data);
    }

    @Test
    public void joinAnswerFillsTheRoomState() throws Exception {
        CCInteractBean bean = JsonUtil.parseLogin(joinAnswer().toString());
        // Of the two chat servers, the first is taken.
        assertEquals("http://127.0.0.1:18082", bean.getChatURL());
        // Neither of these addresses is in the answer, because doc_server is an empty list, yet
        // the test expects fixed addresses.
        assertEquals("https://docs.media.example/", bean.getDocServer());
        assertEquals("rtmp://push1.media.example/origin/", bean.getPushUrl());
        assertEquals("tok", bean.getLiveToken());
        assertEquals(1, bean.getLiveStatus());
        assertEquals("1700000000000", bean.getLiveTime());
        assertEquals("u1", bean.getUserId());
        assertEquals("s1", bean.getUserSessionId());
        assertEquals("r1", bean.getRoom().getRoomId());
        assertEquals("Maths", bean.getRoom().getRoomName());
        // start_time and last of room_timer become the start time and the last time.
        assertEquals(1700000001000L, bean.getStartTime());
        assertEquals(2700L, bean.getLastTime());
        // video_mode 2 is audio only; class_type 3 is the automatic (hand-up) mic mode
        assertEquals(0, bean.getMediaMode());
        assertEquals(3, bean.getLianmaiMode());
        assertEquals(4, bean.getRoomMaxMaiCount());
        assertTrue(bean.isHasMedia());
        // a talker may chat until the room says otherwise
        assertTrue(bean.getUserSetting().isAllowChat());
        assertFalse(bean.getUserSetting().isHandUp());
        // With no speak rotation in the answer, the result is null.
        assertNull(bean.getSpeakRotate());
    }

    @Test
    public void joinAnswerWithoutTimerOrWithRefusalOrMissingKey() throws Exception {
        JSONObject answer = joinAnswer();
        // Without room_timer, the start time falls to 0 and the last time to -1, and class_type 2,
        // unlike 3, gives mic mode 0.
        answer.getJSONObject("data").remove("room_timer");
        answer.getJSONObject("data").put("class_type", 2);
        CCInteractBean bean = JsonUtil.parseLogin(answer.toString());
        assertEquals(0, bean.getStartTime());
        assertEquals(-1, bean.getLastTime());
        assertEquals(0, bean.getLianmaiMode());

        try {
            // A FAIL answer with no data throws ApiException whose message is the errorMsg.
            JsonUtil.parseLogin(new JSONObject().put("result", "FAIL").put("errorMsg", "room closed").toString());
            fail();
        } catch (ApiException e) {
            assertEquals("room closed", e.getMessage());
        }
        // The answer still lacks room_timer, which is tolerated, but once media is also removed,
        // parsing fails with a JSONException.
        answer.getJSONObject("data").remove("media");
        try {
            JsonUtil.parseLogin(answer.toString());
            fail();
        } catch (JSONException expected) {
        }
    }

    /**
     * Builds one online-user entry in which only id, role and status differ between calls.
     */
    private static JSONObject onlineUser(String id, String role, int status) throws JSONException {
        return new JSONObject().put("id", id).put("name", id).put("role", role).put("ip", "").put("platform", "2")
                .put("status", status).put("requestTime", "").put("publishTime", "").put("socketId", "x").put("lock", false);
    }

    @Test
    public void roomContextKeepsTheEarlierMicStateOfTheSameUser() throws Exception {
        CCInteractBean me = JsonUtil.parseLogin(joinAnswer().toString());
        JSONObject settings = new JSONObject().put("u1", new JSONObject().put("allow_chat", false).put("allow_video", true)
                .put("allow_audio", true).put("hand_up", true));
        String first = new JSONObject().put("onlineUsers", new JSONArray().put(onlineUser("u1", "talker", 1))
                .put(onlineUser("guest", "student", 0))).put("userSettings", settings).toString();
        // The first update has no earlier context.
        RoomContext context = JsonUtil.parseRoomContext(first, null, me);
        assertEquals(2, context.getOnLineUsers().size());
        // The role talker maps to 1 and student maps to 2.
        assertEquals(1, context.getOnLineUsers().get(0).getUserRole());
        assertEquals(2, context.getOnLineUsers().get(1).getUserRole());
        // The userSettings entry under u1 is applied to me, whose user id is u1, so chat is now
        // off and the hand is up.
        assertFalse(me.getUserSetting().isAllowChat());
        assertTrue(me.getUserSetting().isHandUp());

        // The second update has u1 at status 3 and no settings.
        String second = new JSONObject().put("onlineUsers", new JSONArray().put(onlineUser("u1", "talker", 3)))
                .put("userSettings", new JSONObject()).toString();
        // Passing in the first context lets u1 keep its earlier status 1 as the previous mic
        // state.
        RoomContext next = JsonUtil.parseRoomContext(second, context, me);
        User u1 = next.getOnLineUsers().get(0);
        assertEquals(3, u1.getLianmaiStatus());
        assertEquals(1, u1.getLianmaiStatusPre());
    }
}
