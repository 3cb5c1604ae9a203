/*
 * Tests the detail tab of UkPlayActivity's course page. open builds a UKClassInfo with
 * UkPlayActivityTest.classInfo and launches the page with it. It then waits until the asynchronous
 * details request has filled in the class code, and selects tab 1, where the detail views are. The
 * last test swaps the server route for the details request for one that blocks on a latch. That
 * lets the activity be destroyed before the answer arrives. The original route is put back in
 * finally.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.SchoolServer;

/** The detail tab (UKCourseDetailFragment) of a course page, its service page and teacher link. */
@RunWith(RobolectricTestRunner.class)
public class UKCourseDetailFragmentTest {
    private SchoolServer server;
    private UkPlayActivity activity;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    private String text(int id) {
        // The text helper assumes the view exists and is a TextView; a missing id throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void open(int classId) throws Exception {
        activity = UkTestSupport.launch(UkPlayActivity.class,
                new Intent().putExtra(UkPlayActivity.KEY_DATA, UkPlayActivityTest.classInfo(server, classId))).get();
        // The null check comes first because text would throw while the detail view is not yet
        // inflated.
        await(() -> activity.findViewById(R.id.tvClassCode) != null && !text(R.id.tvClassCode).isEmpty());
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
    }

    @Test
    public void showsTheClassDetailsAndOpensTheTeacher() throws Exception {
        // Class 103 is not bought, so the bought-only service mode stays hidden.
        open(103);
        assertEquals("UK103", text(R.id.tvClassCode));
        assertEquals("2026-09-01-2026-12-31", text(R.id.tvClassTime));
        assertEquals("2030-12-31", text(R.id.tvValidity));
        assertEquals("掌握高考物理专题的核心方法", text(R.id.tvTarget));
        assertEquals("010-60000103", text(R.id.tvHotel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutHotel).getVisibility());
        assertEquals("示例外国语学校", text(R.id.tv_SchoolName));
        // not bought: no service mode; not a promotion: the service section shows
        assertEquals(View.GONE, activity.findViewById(R.id.layoutServiceMode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutService).getVisibility());

        // The teacher link passes the class's teacher code to the teacher page.
        activity.findViewById(R.id.ll_toTeacheDatils).performClick();
        Intent teacher = shadowOf(activity).getNextStartedActivity();
        assertEquals(UKTeacherdDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("T003", teacher.getStringExtra(UKTeacherdDetailActivity.KEY_TEACHERCODE));

        activity.findViewById(R.id.ll_toService).performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceProtocolActivity.class.getName(), service.getComponent().getClassName());

        // The captured intent is launched for real, to check what the service page renders from
        // it.
        ServiceProtocolActivity page = UkTestSupport.launch(ServiceProtocolActivity.class, service).get();
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("课后答疑、作业批改、学习报告", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void boughtClassShowsItsServiceModeAndAPromotionHidesTheServiceSection() throws Exception {
        // Buying 101 before opening is what makes the page show the service mode.
        UkTestSupport.buy(server, 101);
        open(101);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutServiceMode).getVisibility());
        assertEquals("课后答疑、作业批改、学习报告", text(R.id.tvService));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutService).getVisibility());
    }

    @Test
    public void leavingBeforeTheDetailsArriveDoesNotCrash() throws Exception {
        String path = "/uki/api/ukClass/getUkClass";
        // Reads the server's private routes map by reflection to keep the original handler for the
        // details path.
        SchoolServer.Route details = ReflectionHelpers.<Map<String, SchoolServer.Route>>getField(server, "routes").get(path);
        CountDownLatch left = new CountDownLatch(1);
        // The replacement handler waits up to ten seconds for the latch. It answers with the real
        // handler once released, or with null if the wait times out.
        server.route(path, req -> left.await(10, TimeUnit.SECONDS) ? details.handle(req) : null);
        try {
            UKClassInfo info = UkPlayActivityTest.classInfo(server, 103);
            info.setTeacherLogo("http://127.0.0.1:18080/uki/img/cover.png?c=t3");
            // The page is paused, stopped and destroyed while its details request is still held by
            // the server.
            UkTestSupport.launch(UkPlayActivity.class, new Intent().putExtra(UkPlayActivity.KEY_DATA, info))
                    .pause().stop().destroy();
            // Opening the latch only after destroy makes the answer reach an activity that is
            // gone. The test passes if nothing throws while it settles.
            left.countDown();
            UkTestSupport.settle(); // the late answer arrives
        } finally {
            // finally restores the route even when the test fails, so the rest of the run gets
            // real answers.
            server.route(path, details);
        }
    }
}
