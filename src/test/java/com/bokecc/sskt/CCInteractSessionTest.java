package com.bokecc.sskt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.media.AudioManager;

import com.bokecc.ccsskt.example.interact.MyBroadcastReceiver;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The session as the app starts it (BaseApplicationLike.initCC), and the checks a chat message
 * passes before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CCInteractSessionTest {

    @Before
    public void setUp() {
        // The session is a JVM-wide singleton: an earlier test may leave it logged in as a talker of a
        // room it has left (then every chat check asks for joinRoom). The app start begins without one.
        ReflectionHelpers.setStaticField(CCInteractSession.class, "sInstance", null);
    }

    private CCInteractSession startLikeTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        CCInteractSDK.init(context, true);
        MyBroadcastReceiver.getInstance().initial((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        CCInteractSession session = CCInteractSession.getInstance();
        // The app start touches the camera before any room: both are no-ops without a local stream.
        session.disableVideo(false);
        session.switchCamera(null, null);
        return session;
    }

    @Test
    public void constructsAtAppStartWithoutNetworkOrMedia() {
        CCInteractSession session = startLikeTheApp();
        assertNotNull(session);
        assertSame(session, CCInteractSession.getInstance());
        assertEquals("", session.getLocalStreamId());
    }

    @Test
    public void emptyOrOverlongChatMessageIsReportedToTheChatListener() {
        CCInteractSession session = startLikeTheApp();
        final List<String> errors = new ArrayList<>();
        session.setOnChatListener(new CCInteractSession.OnChatListener() {
            @Override
            public void onReceived(User user, ChatMsg chatMsg, boolean myMsg) {
            }

            @Override
            public void onError(String des) {
                errors.add(des);
            }
        });
        session.sendMsg("");
        StringBuilder longMsg = new StringBuilder();
        for (int i = 0; i < 301; i++) {
            longMsg.append('字');
        }
        session.sendMsg(longMsg.toString());
        // exactly 300 characters pass the checks
        session.sendMsg(longMsg.substring(1));
        assertEquals(2, errors.size());
        assertEquals("禁止发送空消息", errors.get(0));
        assertEquals("聊天内容超出字符限制", errors.get(1));
    }
}
