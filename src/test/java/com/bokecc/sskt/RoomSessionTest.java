/*
 * Runs the client session against a local RoomServer: each test logs in, joins a room and checks
 * the chat, hand-up, mic, connection-drop and failure paths through the listeners and callbacks.
 * The callbacks only append strings to lists. await holds each step until those lists or the
 * server's room state show the asynchronous answer. setUp resets the server and takes the
 * singleton session, and leave makes the session leave its room after every test.
 */
package com.bokecc.sskt;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.net.NetStatusReceive;

import localserver.RoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A student enters a room of the room server the way the course list does (login, then join),
 * and the room's chat goes round through the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomSessionTest {
    private RoomServer server;
    private CCInteractSession session;

    @Before
    public void setUp() {
        // reset closes any room that an earlier test left open.
        server = RoomServer.start();
        server.reset();
        CCInteractSDK.init(RuntimeEnvironment.getApplication(), true);
        // The session is the same singleton in every test, which is why each test leaves its room
        // afterwards.
        session = CCInteractSession.getInstance();
    }

    @After
    public void leave() throws Exception {
        final List<String> left = new ArrayList<>();
        session.leaveRoom(recordInto(left, "left"));
        // Either callback adds an entry, so the wait ends whether the leave succeeds or fails.
        await(() -> !left.isEmpty());
    }

    /** A callback that adds success, or the failure's message ("" for none), to result. */
    private static <T> CCInteractSession.AtlasCallBack<T> recordInto(final List<String> result, final String success) {
        return new CCInteractSession.AtlasCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                result.add(success);
            }

            @Override
            public void onFailure(String des) {
                // A null message becomes an empty entry, so the list still grows and the waits on
                // it end.
                result.add(des == null ? "" : des);
            }
        };
    }

    /** Logs in and joins as the app does; returns the error of the join, or null. */
    private String enter(String roomId, String userId) throws Exception {
        final List<String> result = new ArrayList<>();
        session.login(roomId, userId, CCInteractSession.TALKER, "Ann", userId, "HD", new CCInteractSession.OnLoginStatusListener() {
            @Override
            public void onSuccess() {
                result.add("login");
            }

            @Override
            public void onFailed(String des) {
                result.add("login failed: " + des);
            }
        });
        await(() -> !result.isEmpty());
        // The join is only tried after a successful login, and a failed login stops the test here.
        assertEquals("login", result.get(0));
        // The same list takes the join result at index 1, after the login entry at index 0.
        session.joinRoom(recordInto(result, "joined"));
        await(() -> result.size() > 1);
        return "joined".equals(result.get(1)) ? null : result.get(1);
    }

    @Test
    public void studentEntersTheRoomAndChatComesBackThroughTheServer() throws Exception {
        final List<String> received = new ArrayList<>();
        session.setOnChatListener(new CCInteractSession.OnChatListener() {
            @Override
            public void onReceived(User user, ChatMsg chatMsg, boolean myMsg) {
                // Each entry holds the name, the message and whether it is the session's own
                // message, so a sent hello comes back marked true.
                received.add(user.getUserName() + ":" + chatMsg.getMsg() + ":" + myMsg);
            }

            @Override
            public void onError(String des) {
                received.add("error " + des);
            }
        });
        assertEquals(null, enter("room1", "u1"));
        assertNotNull(session.getInteractBean());
        assertEquals(CCInteractSession.LIANMAI_MODE_AUTO, session.getLianmaiMode());
        assertFalse(session.isRoomLive());
        // Sending waits until the server lists the member as online.
        await(() -> server.room("room1").members.get("u1").online());

        session.sendMsg("hello");
        await(() -> !received.isEmpty());
        assertEquals("Ann:hello:true", received.get(0));
        // This checks that the message reached the server's chat, not just the local listener.
        assertEquals(1, server.room("room1").chat.size());
    }

    @Test
    public void handUpAndMicRequestReachTheRoomOnceTheClassStarted() throws Exception {
        final List<String> events = new ArrayList<>();
        session.setOnHandupListener(new CCInteractSession.OnHandupListener() {
            @Override
            public void onHandup(String userId, boolean isHandup) {
                events.add("hand " + userId + " " + isHandup);
            }
        });
        session.setOnNotifyMaiStatusListener(new CCInteractSession.OnNotifyMaiStatusListener() {
            @Override
            public void onUpMai(int status) {
                events.add("up from " + status);
            }

            @Override
            public void onDownMai() {
                events.add("down");
            }
        });
        assertEquals(null, enter("room3", "u3"));
        final RoomServer.Room room = server.room("room3");
        await(() -> room.members.get("u3").online());
        final List<String> refused = new ArrayList<>();
        CCInteractSession.AtlasCallBack<Void> result = new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFailure(String des) {
                refused.add(des);
            }
        };
        session.handup(true, result);
        // This is read without a wait: before the class starts, the refusal arrives at once,
        // during the handup call.
        assertEquals("直播未开始", refused.get(0));

        server.startClass(room);
        // The session learns of the start from the server, and the hand-up is tried again only
        // once the session reports the room as live.
        await(() -> session.isRoomLive());
        session.handup(true, result);
        await(() -> events.contains("hand u3 true"));
        assertTrue(room.members.get("u3").handUp);

        session.requestLianMai(result);
        // The mic listener reports 0 here, and the server then holds the member as MAI_UP.
        await(() -> events.contains("up from 0"));
        assertEquals(RoomServer.MAI_UP, room.members.get("u3").status);
        // Only the hand-up made before the class was refused, and the later hand-up and mic
        // request added nothing.
        assertEquals(1, refused.size());
    }

    @Test
    public void droppedChatConnectionIsReportedToTheServerListener() throws Exception {
        final List<Integer> drops = new ArrayList<>();
        session.setOnServerListener(new CCInteractSession.OnServerListener() {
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
                drops.add(src);
            }
        });
        assertEquals(null, enter("room4", "u4"));
        await(() -> server.room("room4").members.get("u4").online());
        // No drop occurs while the room stands, so a later entry can come only from the reset.
        assertTrue(drops.isEmpty());
        // the room is closed on the server: its sockets are dropped
        server.reset();
        // The drop is expected to be reported with PLATFORM_PUSHER as its source.
        await(() -> drops.contains(CCInteractSession.PLATFORM_PUSHER));
    }

    @Test
    public void joinWithAnExpiredSessionReportsTheFailure() throws Exception {
        final List<String> result = new ArrayList<>();
        session.login("room2", "u2", CCInteractSession.TALKER, "Bob", "u2", "HD", new CCInteractSession.OnLoginStatusListener() {
            @Override
            public void onSuccess() {
                result.add("login");
            }

            @Override
            public void onFailed(String des) {
                result.add(des);
            }
        });
        await(() -> !result.isEmpty());
        // Closing the rooms between login and join makes the server reject the session from the
        // login.
        server.reset();
        session.joinRoom(recordInto(result, "joined"));
        await(() -> result.size() > 1);
        assertEquals("session invalid", result.get(1));
    }

    @Test
    public void loggingInAgainKeepsOneNetworkReceiver() throws Exception {
        final List<String> result = new ArrayList<>();
        CCInteractSession.OnLoginStatusListener listener = new CCInteractSession.OnLoginStatusListener() {
            @Override
            public void onSuccess() {
                result.add("login");
            }

            @Override
            public void onFailed(String des) {
                result.add(des);
            }
        };
        session.login("room5", "u5", CCInteractSession.TALKER, "Eve", "u5", "HD", listener);
        await(() -> result.size() == 1);
        // A second login with the same data must succeed again.
        session.login("room5", "u5", CCInteractSession.TALKER, "Eve", "u5", "HD", listener);
        await(() -> result.size() == 2);
        assertEquals("login", result.get(1));
        int receivers = 0;
        // This counts the NetStatusReceive instances registered on the session's own context,
        // which is read through its mContext field.
        for (ShadowApplication.Wrapper w : shadowOf((Application) ReflectionHelpers.getField(session, "mContext")).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof NetStatusReceive) receivers++;
        }
        // Two logins should leave one receiver, so the second login must not register another.
        assertEquals(1, receivers);
    }

    @Test
    public void failedDispatchIsReportedToTheCallback() throws Exception {
        assertEquals(null, enter("room6", "u6"));
        final List<String> result = new ArrayList<>();
        // the room server has no dispatch below this path: the request fails with 404
        System.setProperty(CCInteractSDK.SERVER_URL_PROPERTY, RoomServer.URL + "/none");
        try {
            session.dispatch("room6", "u6", recordInto(result, "dispatched"));
            await(() -> !result.isEmpty());
        } finally {
            // The URL is restored in finally so that later tests reach the server even when the
            // wait fails.
            System.setProperty(CCInteractSDK.SERVER_URL_PROPERTY, RoomServer.URL);
        }
        assertEquals("HTTP 404", result.get(0));
    }
}
