/*
 * Robolectric checks of the recorded course page against the local server. classInfo turns a seed
 * class into the UKClassInfo the page receives, open launches the page and waits for lesson rows,
 * and button finds a lesson's action view by course name. The tests cover the unbought sign-up
 * bar, loading by class id, closed and expired classes, the study report once playback passes 80
 * %, back in landscape and the two share paths. The controller is kept so that orientation changes
 * go through Robolectric's configurationChange.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.utils.video.SuperPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import localserver.SchoolServer;

/** The recorded course page (UkPlayActivity) with its lesson list, playback and the 80 % report. */
@RunWith(RobolectricTestRunner.class)
public class UkPlayActivityTest {
    private SchoolServer server;
    /**
     * Kept from open so configuration changes are applied through the controller that built the
     * activity.
     */
    private ActivityController<UkPlayActivity> controller;
    private UkPlayActivity activity;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    /**
     * Also used by UkLiveActivityTest. It finds the class by id in the server's ukClasses array
     * and round-trips it through a JSON string into UKClassInfo, so the page gets the seed fields
     * as parsed objects; an unknown id throws AssertionError carrying the id.
     */
    static UKClassInfo classInfo(SchoolServer server, int classId) {
        for (Object o : server.data.getJSONArray("ukClasses")) {
            if (((JSONObject) o).getIntValue("classId") == classId) return JSON.parseObject(((JSONObject) o).toJSONString(), UKClassInfo.class);
        }
        throw new AssertionError(classId);
    }

    private void open(Intent intent) throws Exception {
        controller = UkTestSupport.launch(UkPlayActivity.class, intent);
        activity = controller.get();
        await(() -> lessons() != null && !UkTestSupport.rowTexts(lessons(), R.id.tvCourseName).isEmpty());
    }

    private RecyclerView lessons() {
        return (RecyclerView) activity.findViewById(R.id.listView);
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private TextView button(String lesson) {
        return (TextView) row(lessons(), R.id.tvCourseName, lesson).findViewById(R.id.tvStartLearn);
    }

    @Test
    public void showsTheClassWithTabsAndTheSignUpBarWhileNotBought() throws Exception {
        // With the class in KEY_DATA and KEY_ISPAY false, the header texts are checked as soon as
        // open returns.
        open(new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 101)).putExtra(UkPlayActivity.KEY_ISPAY, false));
        assertEquals("小升初数学冲刺", text(R.id.tv_className).getText().toString());
        assertEquals("开课时间：2026-09-01", text(R.id.tv_classStartTime).getText().toString());
        assertEquals("3课时", text(R.id.tv_classAllTimes).getText().toString());
        assertEquals("¥199.00", text(R.id.tvMoney).getText().toString());
        assertEquals("立即报名", text(R.id.tvSignUp).getText().toString());
        assertTrue(text(R.id.tvSignUp).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvShare).getVisibility());
        // Two tabs: the pager check below selects the second one, index 1.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // a second course page on top leaves this page's tabs switching this page's pager
        UkTestSupport.launch(UkPlayActivity.class, new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 104)));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());

        // not bought: only the trial lesson offers 试听
        assertEquals("第01课", ((TextView) row(lessons(), R.id.tvCourseName, "第1讲 小升初数学冲刺").findViewById(R.id.tv_classTimes)).getText().toString());
        assertEquals("试听", button("第1讲 小升初数学冲刺").getText().toString());
        assertTrue(button("第1讲 小升初数学冲刺").isEnabled());
        assertEquals(View.GONE, button("第2讲 小升初数学冲刺").getVisibility());
        assertEquals(View.GONE, button("第3讲 小升初数学冲刺").getVisibility());
    }

    @Test
    public void openedWithTheClassIdOnlyLoadsTheClassAndABoughtClassHidesTheBar() throws Exception {
        // The paid order is added before open so the page's first requests already find it.
        UkTestSupport.buy(server, 101);
        // Only the id is passed, as a string, so the class name must come from the page's own
        // class request.
        open(new Intent().putExtra(UkPlayActivity.KEY_CLASSID, "101"));
        assertEquals("小升初数学冲刺", text(R.id.tv_className).getText().toString());
        // the detail tab reports the class bought: the bar goes and the lessons switch to 播放
        await(() -> activity.findViewById(R.id.layoutBottom).getVisibility() == View.GONE
                && "播放".equals(button("第2讲 小升初数学冲刺").getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals("播放", button("第1讲 小升初数学冲刺").getText().toString());
        assertTrue(button("第2讲 小升初数学冲刺").isEnabled());
        // Even for a bought class the third lesson stays disabled, while the second is enabled.
        assertFalse(button("第3讲 小升初数学冲刺").isEnabled());
        // turning to landscape and back keeps the bar away
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape and then portrait go through the controller, and the bar must be GONE after
        // both because the class is bought.
        controller.configurationChange(land);
        // Copying land keeps every other field, so only the orientation differs between the two
        // changes.
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(port);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
    }

    @Test
    public void aClassClosedForSignUpShowsTheClosedButton() throws Exception {
        // Class 112 is launched without KEY_ISPAY: its sign-up button reads 报名已截止 and is disabled,
        // and share is INVISIBLE rather than GONE.
        open(new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 112)));
        assertEquals("报名已截止", text(R.id.tvSignUp).getText().toString());
        assertFalse(text(R.id.tvSignUp).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvShare).getVisibility());
    }

    @Test
    public void anExpiredClassDisablesEveryLessonEvenWhenBought() throws Exception {
        UkTestSupport.buy(server, 113);
        open(new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 113))
                .putExtra(UkPlayActivity.KEY_ISPAY, true));
        // Lesson titles follow 第n讲 and then the class name, so the loop builds the titles for
        // lessons 1 to 3.
        for (int i = 1; i <= 3; i++) {
            TextView b = button("第" + i + "讲 数学思维训练");
            assertEquals("已过期", b.getText().toString());
            assertFalse(b.isEnabled());
        }
    }

    @Test
    public void playsALessonAndReportsOncePastEightyPercent() throws Exception {
        UkTestSupport.buy(server, 101);
        // The shadow player plays only data sources registered with addMediaInfo, so this URL must
        // equal the one the page hands the player for this lesson.
        String url = "http://127.0.0.1:18080/uki/media/v1012.mp4";
        // A duration of 600000 ms (600 s) with no preparation delay, so 80 % is reached at 480 s
        // of play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        open(new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 101)).putExtra(UkPlayActivity.KEY_ISPAY, true));
        button("第2讲 小升初数学冲刺").performClick();
        // Once SuperPlayer reports playing, the lesson's button reads 播放中 and is disabled, the
        // content layout is GONE and the player VISIBLE.
        await(() -> ((SuperPlayer) activity.findViewById(R.id.superView)).isPlaying());
        assertEquals("播放中", button("第2讲 小升初数学冲刺").getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutInContent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.superView).getVisibility());
        assertFalse(button("第2讲 小升初数学冲刺").isEnabled());

        // A live reference to the server's array, so later size checks see records the server
        // appends.
        JSONArray records = server.data.getJSONArray("ukStudyRecords");
        // idleFor advances the main looper clock by 400 s; 400 of 600 s is about 67 %, below 80 %,
        // so no record yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
        UkTestSupport.settle();
        assertEquals(0, records.size());
        // 90 s more makes 490 s, past 480 s, so a record must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        await(() -> records.size() > 0);
        // A further 60 s, to 550 s, must not add a second record: the report is sent once for this
        // play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        UkTestSupport.settle();
        assertEquals(1, records.size());
        // The record names lesson 1012 of class 101 and the student name set by startAsStudent.
        assertEquals(1012, records.getJSONObject(0).getIntValue("classItemId"));
        assertEquals(101, records.getJSONObject(0).getIntValue("relationClassId"));
        assertEquals("Test Student", records.getJSONObject(0).getString("studentName"));
    }

    @Test
    public void backLeavesFullScreenFirst() throws Exception {
        open(new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 101)));
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // In landscape the bar is GONE even though this class was opened without buy or KEY_ISPAY.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        // A back press while in landscape leaves the page open; once portrait brings the bar back,
        // the next back finishes the page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(port);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesThePromotionUrlOrAsksTheServerForOne() throws Exception {
        open(new Intent().putExtra(UkPlayActivity.KEY_DATA, classInfo(server, 101)));
        activity.findViewById(R.id.tvShare).performClick();
        // Read without waiting, so tapping share starts ShareActivity at once with class 101's
        // promotion link.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.share.ShareActivity", share.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/uki/share/promo.html?classId=101&source=pxwx", share.getStringExtra("url"));
        assertEquals("小升初数学冲刺", share.getStringExtra("title"));

        // Calling share directly takes the path that asks the server, so the test waits for the
        // started activity and gets the class link with student id 1001.
        activity.share();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:18080/uki/share/class.html?classId=101&studentId=1001",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
