/*
 * Tests the desktop live room and the replay screen, both reached from lesson rows of class 108,
 * as a student who has bought the class. openCourse builds the course page and waits for its
 * lesson list; tapLesson clicks a row's button and takes the intent it starts, which each test
 * then builds into PcLivePlayActivity (lesson 2) or ReplayActivity (lesson 1). The live tests
 * check chat, barrage toggle, Q&A filter and landscape overlay through the activity's controller
 * fields. The replay test drives the player through its surface listener, the main-looper clock
 * and the seek bar. Server data may be edited before openCourse, as the missing-user test does.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.row;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;

import localserver.SchoolServer;

/** Desktop live room and replay, entered from a lesson row of the live class 108 (desktop live). */
@RunWith(RobolectricTestRunner.class)
public class PcLiveAndReplayTest {
    private SchoolServer server;
    /**
     * Set by openCourse and read by lessons() and tapLesson, so openCourse must run first.
     */
    private UkLiveActivity course;

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
        // Buys class 108 so its lessons can be entered.
        UkTestSupport.buy(server, 108);
        // ButterKnife's click debouncing is static: a click left pending by an earlier test would mute this one's.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private void openCourse() throws Exception {
        course = Robolectric.buildActivity(UkLiveActivity.class, new Intent().putExtra(UkLiveActivity.KEY_CLASSID, "108")).setup().get();
        // The lesson list fills after the screen starts, so the test waits until it has more than
        // two rows.
        await(() -> lessons() != null && lessons().getAdapter() != null && lessons().getAdapter().getItemCount() > 2);
    }

    private RecyclerView lessons() {
        return (RecyclerView) course.findViewById(R.id.listView);
    }

    /** Taps the lesson's button and returns the screen it opens (null when none opens). */
    private Intent tapLesson(String lesson) throws Exception {
        // row finds the lesson row whose course-name text equals the given title.
        row(lessons(), R.id.tvCourseName, lesson).findViewById(R.id.tvStartLearn).performClick();
        // peek leaves the intent in place for the wait; getNextStartedActivity below consumes it
        // so a later tap is not confused with this one.
        await(() -> shadowOf(course).peekNextStartedActivity() != null);
        return shadowOf(course).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterTheDesktopLiveRoomAndUseChatAndQuestions() throws Exception {
        openCourse();
        Intent intent = tapLesson("第2讲 高一英语语法精讲");
        assertEquals(PcLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        PcLivePlayActivity live = Robolectric.buildActivity(PcLivePlayActivity.class, intent).setup().get();
        // The title shows room1082, the room of lesson 1082, which is the lesson titled 第2讲 here.
        assertEquals("room1082", live.portraitViewManager.mTitle.getText().toString());
        // The info pager opens on page 1, the chat; the Q&A tag below moves it to page 2.
        assertEquals(1, live.infoLayoutContainer.getCurrentItem());

        PcLivePlayActivity.ChatLayoutController chat = live.chatLayoutController;
        chat.mInput.setText("大家好");
        // Looked up under the info layout so the portrait send button is the one clicked.
        live.findViewById(R.id.pc_live_infos_layout).findViewById(R.id.id_push_chat_send).performClick();
        idle();
        assertEquals("", chat.mInput.getText().toString());
        // Chat rows read "name：message" with the student's name from the server.
        assertEquals("[Test Student：大家好]", rowTexts(chat.mChatList, R.id.tv_cc_chat_row).toString());

        // Turning the barrage off stops it, yet messages still reach the chat list, which reaches
        // 2 rows below.
        live.portraitViewManager.ivPortraitLiveBarrage.performClick();
        idle();
        assertFalse(live.blPcBarrage.isStarted());
        assertFalse(live.portraitViewManager.ivPortraitLiveBarrage.isSelected());
        chat.mInput.setText("第二条");
        chat.sendMsg();
        idle();
        assertEquals(2, chat.mChatList.getAdapter().getItemCount());

        // An empty message is refused with a hint and sends nothing.
        chat.sendMsg();
        idle();
        assertEquals("聊天内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, chat.mChatList.getAdapter().getItemCount());

        live.qaTag.performClick();
        idle();
        assertEquals(2, live.infoLayoutContainer.getCurrentItem());
        PcLivePlayActivity.QaLayoutController qa = live.qaLayoutController;
        qa.qaInput.setText("虚拟语气怎么用？");
        ((View) qa.qaInput.getParent()).findViewById(R.id.id_qa_send).performClick();
        idle();
        assertEquals("[Test Student：虚拟语气怎么用？]", rowTexts(qa.mQaList, R.id.tv_cc_chat_row).toString());
        // Toggling the filter to own questions changes the tip text and keeps the student's one
        // question in the list.
        qa.qaVisibleStatus.performClick();
        idle();
        assertEquals("只看我的问题", qa.qaTips.getText().toString());
        assertEquals(1, qa.mQaList.getAdapter().getItemCount());

        // The portrait close button finishes the live room.
        live.portraitViewManager.ivPortraitLiveClose.performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void fullScreenShowsTheLandscapeOverlayAndBackReturns() throws Exception {
        openCourse();
        PcLivePlayActivity live = Robolectric.buildActivity(PcLivePlayActivity.class, tapLesson("第2讲 高一英语语法精讲")).setup().get();
        // Full screen shows the landscape overlay and hides the info pages; back must undo this
        // without closing the room.
        live.portraitViewManager.ivFullScreen.performClick();
        idle();
        assertEquals(View.VISIBLE, live.rlLandscapeLayout.getVisibility());
        assertEquals(View.GONE, live.rlLiveInfosLayout.getVisibility());
        live.landscapeViewManager.mInput.setText("横屏发言");
        // The landscape send button posts into the same chat list as the portrait one.
        live.landscapeViewManager.idPushChatSend.performClick();
        idle();
        assertEquals("[Test Student：横屏发言]", rowTexts(live.chatLayoutController.mChatList, R.id.tv_cc_chat_row).toString());
        live.onBackPressed();
        assertEquals(View.GONE, live.rlLandscapeLayout.getVisibility());
        assertEquals(View.VISIBLE, live.rlLiveInfosLayout.getVisibility());
        assertFalse(live.isFinishing());
    }

    @Test
    public void aLiveLessonWithoutUserIsRefusedAndOpensNothing() throws Exception {
        // Blanks ccUserId of lesson 1082 before openCourse, so the course page loads the edited
        // record.
        for (Object o : server.data.getJSONArray("ukLessons")) {
            JSONObject lesson = (JSONObject) o;
            if (lesson.getIntValue("id") == 1082) lesson.getJSONObject("ukClassItemCCInfoBo").put("ccUserId", "");
        }
        openCourse();
        // Clicked directly instead of through tapLesson, which would wait for a started screen
        // that never comes here.
        row(lessons(), R.id.tvCourseName, "第2讲 高一英语语法精讲").findViewById(R.id.tvStartLearn).performClick();
        // Lets pending work finish so the toast and the absence of a started screen can be
        // checked.
        UkTestSupport.settle();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    @Test
    public void openAReplayHandItsPlayerTheSurfaceAndPlayPauseSeek() throws Exception {
        openCourse();
        Intent intent = tapLesson("第1讲 高一英语语法精讲");
        assertEquals(ReplayActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the lesson id 1081 and the duration in seconds, 1800.
        assertEquals("1081", intent.getStringExtra(ReplayActivity.KEY_CLASSITEMID));
        assertEquals("1800", intent.getStringExtra(ReplayActivity.KEY_DURATION_TIME));
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        ReplayPlayerManager controls = replay.playerManager;
        // 1800 seconds shows as 30:00, and the seek bar counts whole seconds up to 1800.
        assertEquals("30:00", controls.durationTextView.getText().toString());
        assertEquals(1800, controls.playSeekBar.getMax());
        // A selected play icon means the replay is playing.
        assertTrue(controls.playIcon.isSelected());
        // the player gets the view's surface once it is available, and drops it when it goes
        SurfaceTexture texture = new SurfaceTexture(0);
        // The 640 by 360 size is only what the listener is handed; the check is that the player
        // takes and drops the surface.
        replay.mPlayerContainer.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        assertNotNull(ReflectionHelpers.getField(replay.player, "surface"));
        replay.mPlayerContainer.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        assertNull(ReflectionHelpers.getField(replay.player, "surface"));

        // 3100 ms of main-looper time at 1x shows 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:03", controls.currentTime.getText().toString());

        // Pausing clears the icon's selection, and 5 further seconds leave the time at 00:03.
        controls.playIcon.performClick();
        idle();
        assertFalse(controls.playIcon.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:03", controls.currentTime.getText().toString());

        // Replays a user's drag through the listener Robolectric stored: start tracking, progress
        // 600 from the user, stop; 600 seconds shows 10:00.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(controls.playSeekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(controls.playSeekBar);
        controls.playSeekBar.setProgress(600);
        seek.onProgressChanged(controls.playSeekBar, 600, true);
        seek.onStopTrackingTouch(controls.playSeekBar);
        assertEquals("10:00", controls.currentTime.getText().toString());

        // One tap on the speed button gives 1.25x.
        controls.playSpeed.performClick();
        idle();
        assertEquals("1.25x", controls.playSpeed.getText().toString());
        controls.playIcon.performClick();
        idle();
        // After resuming, 4100 ms at 1.25x is about 5.1 seconds of playback, so 600 becomes 605
        // and the time shows 10:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals("10:05", controls.currentTime.getText().toString());
        assertEquals(605, controls.playSeekBar.getProgress());

        controls.back.performClick();
        assertTrue(replay.isFinishing());
    }
}
