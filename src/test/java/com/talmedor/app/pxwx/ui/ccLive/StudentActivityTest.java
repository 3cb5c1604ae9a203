/*
 * Tests the interactive classroom of class 102 against two local servers: SchoolServer through
 * UkTestSupport for course and lesson, and RoomServer for room room1022, its members, chat, pages
 * and settings. enter() opens the course page, taps the live lesson, builds StudentActivity from
 * the started intent and waits until the student's member ccu102 is online. Tests then act as the
 * student through views, or as the teacher through a socket.io client and the room server's HTTP
 * API, and check both the activity's views and the room's records. tearDown disconnects any
 * teacher socket and closes a classroom still open.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.row;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.doc.PageInfo;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import io.socket.client.IO;
import io.socket.client.Socket;
import localserver.RoomServer;

/** The interactive classroom, entered from the live lesson 1022 of class 102 (room room1022 of the room server). */
@RunWith(RobolectricTestRunner.class)
public class StudentActivityTest {
    /**
     * Reset in setUp; tests change room fields on it before enter() and read members, chat and
     * page changes from it.
     */
    private RoomServer rooms;
    /**
     * Null until enter() runs; tearDown skips closing when it is null.
     */
    private StudentActivity student;
    /**
     * Set only by tests that connect a teacher; tearDown disconnects it when present.
     */
    private Socket teacher;

    @Before
    public void setUp() {
        // The student must own class 102 for its live lesson to open the classroom.
        UkTestSupport.buy(UkTestSupport.startAsStudent(), 102);
        rooms = RoomServer.start();
        rooms.reset();
        // Switches ButterKnife's static click debouncing back on so a click left pending by an
        // earlier test does not swallow this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() throws Exception {
        if (teacher != null) {
            teacher.disconnect();
        }
        // Closes the classroom through its own close button and waits until it finishes.
        if (student != null && !student.isFinishing()) {
            click(student.findViewById(R.id.id_student_close));
            await(() -> student.isFinishing());
        }
    }

    /**
     * Idles the main looper after the click so work the click posted runs before the caller's
     * asserts.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 进入直播 on the lesson row and opens the classroom the course page starts once the room is joined. */
    private void enter() throws Exception {
        final UkLiveActivity course = Robolectric.buildActivity(UkLiveActivity.class,
                new Intent().putExtra(UkLiveActivity.KEY_CLASSID, "102")).setup().get();
        // The lesson list is on a pager page, laid out a little after the screen starts.
        await(() -> lessons(course) != null && lessons(course).getAdapter() != null && lessons(course).getAdapter().getItemCount() > 2);
        // Taps the start button on the row of the live lesson 1022.
        click(row(lessons(course), R.id.tvCourseName, "第2讲 中考英语阅读提升").findViewById(R.id.tvStartLearn));
        await(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(StudentActivity.class.getName(), intent.getComponent().getClassName());
        student = Robolectric.buildActivity(StudentActivity.class, intent).setup().get();
        // The join answers before the room's socket is up; a mic request the room gets from a student
        // not yet connected waits in its queue (the room approves only connected students).
        await(() -> me().online());
    }

    private static RecyclerView lessons(UkLiveActivity course) {
        return (RecyclerView) course.findViewById(R.id.listView);
    }

    /**
     * Looks the member up on each call, so online, handUp and status read the room's current
     * state.
     */
    private RoomServer.Member me() {
        return rooms.room("room1022").members.get("ccu102");
    }

    @Test
    public void enterChatRaiseHandAndLeave() throws Exception {
        enter();
        // With the room as reset, the classroom shows the lecture scene and the class is running,
        // so the no-class layout is hidden.
        assertTrue(student.mSceneFragment instanceof LectureFragment);
        assertEquals(View.GONE, student.mNoClassLayout.getVisibility());
        assertTrue(me().online());

        click(student.mChatBtn);
        assertEquals(View.VISIBLE, student.mChatLayout.getVisibility());
        student.mChatInput.setText("老师好");
        click(student.findViewById(R.id.id_student_chat_send));
        // Waits until the message shows in the chat adapter; the room's own chat record is checked
        // below.
        await(() -> student.chatAdapter.getItemCount() == 1);
        assertEquals("[Test Student：老师好]", rowTexts(student.mChatList, R.id.tv_cc_chat_row).toString());
        assertEquals("", student.mChatInput.getText().toString());
        assertEquals("老师好", rooms.room("room1022").chat.get(0).getString("msg"));

        click(student.mClickDismissChatLayout);
        assertEquals(View.GONE, student.mChatLayout.getVisibility());

        assertEquals(View.VISIBLE, student.mHandup.getVisibility());
        // Raising the hand sets the member's handUp flag on the room and turns the button into the
        // cancel action.
        click(student.mHandup);
        await(() -> me().handUp);
        assertEquals("取消举手", student.mHandup.getText().toString());

        click(student.findViewById(R.id.id_student_close));
        // Leaving finishes the activity and takes the member offline on the room server.
        await(() -> student.isFinishing() && !me().online());
    }

    /** The teacher of room1022 logs in to the room server and connects to the room's socket. */
    private Socket connectTeacher() throws Exception {
        // The teacher logs in with role 0; the session id from the answer's data is needed for the
        // socket.
        String session = Screens.postForm(RoomServer.URL + "/api/room/login",
                "roomid=room1022&userid=t1022&name=Teacher&role=0&password=teach1022").getJSONObject("data").getString("sessionid");
        Socket socket = IO.socket(RoomServer.CHAT_URL + "/room1022?sessionid=" + session + "&platform=2&terminal=1");
        socket.connect();
        // Waits until the room sees the teacher online, so events the teacher emits are accepted.
        await(() -> rooms.room("room1022").members.get("t1022").online());
        return socket;
    }

    /** The teacher shows page 2 of the room's document; returns the page's URL. */
    private String showPage() {
        // Page index 1 counts from zero, so it is page 2 of the document.
        String url = RoomServer.pageUrl(rooms.room("room1022"), "doc1022", 1);
        // totalPage 3 with page 1 is what makes the student's indicator read 2/3.
        teacher.emit("page_change", "{\"action\":\"page_change\",\"value\":{\"docid\":\"doc1022\",\"fileName\":\"阅读提升讲义.pdf\","
                + "\"totalPage\":3,\"url\":\"" + url + "\",\"useSDK\":false,\"page\":1}}");
        return url;
    }

    @Test
    public void docViewFollowsTheTeachersPageAndDrawing() throws Exception {
        enter();
        teacher = connectTeacher();
        String url = showPage();
        final DocView doc = ((LectureFragment) student.mSceneFragment).mDocView;
        await(() -> doc.getPageInfo() != null);
        assertEquals(1, doc.getPageInfo().getPageIndex());
        assertEquals(url, doc.getPageInfo().getPageUrl());
        assertEquals("2/3", ((LectureFragment) student.mSceneFragment).mDocIndex.getText().toString());
        // The page's picture comes from the room server.
        await(() -> doc.getDrawable() != null);

        // The first stroke, from (64,48) to (320,240) on a 640 by 480 page, is checked only by the
        // stroke count.
        teacher.emit("draw", "{\"action\":\"draw\",\"time\":0,\"value\":{\"fileName\":\"阅读提升讲义.pdf\",\"page\":1,\"data\":"
                + "{\"type\":2,\"drawid\":\"line1\",\"docid\":\"doc1022\",\"page\":1,\"color\":\"#1E88E5\",\"thickness\":3,"
                + "\"width\":640,\"height\":480,\"draw\":[{\"x\":64,\"y\":48},{\"x\":320,\"y\":240}]}}}");
        await(() -> doc.getStrokeCount() == 1);

        // The page's picture is drawn centred and smaller than the view: a stroke from the page's
        // corner to the opposite one spans the picture, and so does a finger's.
        teacher.emit("draw", "{\"action\":\"draw\",\"time\":0,\"value\":{\"fileName\":\"阅读提升讲义.pdf\",\"page\":1,\"data\":"
                + "{\"type\":2,\"drawid\":\"line2\",\"docid\":\"doc1022\",\"page\":1,\"color\":\"#1E88E5\",\"thickness\":3,"
                + "\"width\":640,\"height\":480,\"draw\":[{\"x\":0,\"y\":0},{\"x\":640,\"y\":480}]}}}");
        await(() -> doc.getStrokeCount() == 2);
        // Fit-centre: scale is the smaller of the two ratios and the picture is centred, e.g. a
        // 1000 by 500 view with an 800 by 600 image gives scale 0.833, a 667 by 500 picture
        // starting 167 px from the left.
        int w = doc.getWidth(), h = doc.getHeight();
        int iw = doc.getDrawable().getIntrinsicWidth(), ih = doc.getDrawable().getIntrinsicHeight();
        float scale = Math.min((float) w / iw, (float) h / ih);
        RectF picture = new RectF((w - iw * scale) / 2, (h - ih * scale) / 2, (w + iw * scale) / 2, (h + ih * scale) / 2);
        // The picture must leave a margin, or its bounds could not be told apart from the view's.
        assertTrue(picture.width() < w || picture.height() < h);
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        doc.draw(canvas);
        RectF drawn = new RectF();
        // The last drawn path is the corner-to-corner stroke, and its bounds must match the
        // picture, so page coordinates map onto the picture and not the whole view.
        shadowOf(canvas).getDrawnPath(shadowOf(canvas).getPathPaintHistoryCount() - 1).computeBounds(drawn, true);
        assertEquals(picture.toShortString(), drawn.toShortString());

        // Collects the points the doc view reports for a finger stroke.
        final List<LinePoint> sent = new ArrayList<>();
        doc.setOnDocListener(new DocView.OnDocListener() {
            @Override
            public void onPageChanged(PageInfo pageInfo) {
            }

            @Override
            public void onLineDrawn(String drawId, ArrayList<LinePoint> points, String color, float thickness, int width, int height) {
                sent.addAll(points);
            }
        });
        doc.setDrawEnabled(true);
        // Touching the picture's top-left corner and then its bottom-right corner must report 0,0
        // and 1,1: points are fractions of the picture.
        doc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picture.left, picture.top, 0));
        doc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picture.right, picture.bottom, 0));
        assertEquals("0.0,0.0 1.0,1.0", sent.get(0).x + "," + sent.get(0).y + " " + sent.get(1).x + "," + sent.get(1).y);
    }

    @Test
    public void theTeachersModeAndTemplateChangesShowTheHandUpButtonAndTheDocumentScene() throws Exception {
        RoomServer.Room room = rooms.room("room1022");
        // Class type 1 with the single template makes the student start in the main video scene
        // with the hand-up button hidden.
        room.classType = 1;
        room.template = CCInteractSession.TEMPLATE_SINGLE;
        enter();
        assertTrue(student.mSceneFragment instanceof MainVideoFragment);
        assertEquals(View.GONE, student.mHandup.getVisibility());
        teacher = connectTeacher();

        // The teacher switching the class type to 3 makes the hand-up button visible.
        Screens.postForm(RoomServer.URL + "/api/room/setting", "roomid=room1022&userid=t1022&key=classtype&value=3");
        await(() -> student.mHandup.getVisibility() == View.VISIBLE);

        showPage();
        // Waits until the room has recorded the page change, so the lecture scene switched to
        // below has a page whose picture can load.
        await(() -> room.pageChange.size() == 1);
        Screens.postForm(RoomServer.URL + "/api/room/setting", "roomid=room1022&userid=t1022&key=templatetype&value=1");
        await(() -> student.mSceneFragment instanceof LectureFragment
                && ((LectureFragment) student.mSceneFragment).mDocView.getDrawable() != null);
    }

    @Test
    public void classStateFollowsTheRoom() throws Exception {
        enter();
        // Stopping the class shows the no-class layout and the other scenes; starting it hides
        // both again.
        rooms.stopClass(rooms.room("room1022"));
        await(() -> student.mNoClassLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, student.mOtherScenes.getVisibility());
        rooms.startClass(rooms.room("room1022"));
        await(() -> student.mNoClassLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, student.mOtherScenes.getVisibility());
    }

    @Test
    public void micRequestWithCameraAndMicrophoneAllowed() throws Exception {
        // Both permissions are granted before entering, so the mic request goes straight to the
        // room.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        enter();
        assertEquals("申请连麦", student.mLianmaiStyle.getText().toString());
        click(student.mLianmaiStyle);
        // The room approves requests by itself (class_type 3): the student goes up and publishes.
        await(() -> "下麦".equals(student.mLianmaiStyle.getText().toString()));
        // The button text, the activity's maiStatus and the room's member status must all show the
        // student on the mic.
        assertEquals(CCInteractSession.LIANMAI_STATUS_MAI_ING, student.maiStatus);
        await(() -> me().status == RoomServer.MAI_ING);

        // A second tap leaves the mic, back to the request label and MAI_IDLE on the room.
        click(student.mLianmaiStyle);
        await(() -> "申请连麦".equals(student.mLianmaiStyle.getText().toString()));
        await(() -> me().status == RoomServer.MAI_IDLE);
    }

    @Test
    public void micRequestWithPermissionDeniedAsksNothingOfTheRoom() throws Exception {
        enter();
        click(student.mLianmaiStyle);
        // Without granted permissions the tap asks for them, camera first and microphone second.
        String[] asked = shadowOf(student).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
        // Denies both, as a user refusing the system prompt would.
        student.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在系统设置中允许使用摄像头和麦克风", ShadowToast.getTextOfLatestToast());
        // Lets pending work run so a request sent anyway would show in the member's status, which
        // must stay MAI_IDLE.
        UkTestSupport.settle();
        assertEquals(RoomServer.MAI_IDLE, me().status);
        assertEquals("申请连麦", student.mLianmaiStyle.getText().toString());
        assertFalse(student.isFinishing());
    }
}
