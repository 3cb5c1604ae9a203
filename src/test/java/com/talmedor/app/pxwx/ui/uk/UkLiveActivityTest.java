/*
 * Robolectric checks of the live course page against the local server. Each test opens the page
 * either with a seed class serialized by UkPlayActivityTest.classInfo or with only a class id, and
 * then waits for lesson rows. Lesson buttons are found by their row's course name, so the tests
 * read the label, visibility and enabled state each lesson gets for bought and unbought classes.
 * The last test checks that an app event closes the page.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.events.InitEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import localserver.SchoolServer;

/** The live course page (UkLiveActivity) and the lesson-button rules of live classes. */
@RunWith(RobolectricTestRunner.class)
public class UkLiveActivityTest {
    private SchoolServer server;
    /**
     * Set by open and read by lessons and button, so those helpers work only after open has run.
     */
    private UkLiveActivity activity;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    private void open(Intent intent) throws Exception {
        activity = UkTestSupport.launch(UkLiveActivity.class, intent).get();
        // findViewById gives null until the list is in the view tree, so the null check comes
        // first; await then idles the looper until HTTP answers bind at least one lesson row.
        await(() -> lessons() != null && !UkTestSupport.rowTexts(lessons(), R.id.tvCourseName).isEmpty());
    }

    private RecyclerView lessons() {
        return (RecyclerView) activity.findViewById(R.id.listView);
    }

    private TextView button(String lesson) {
        // row throws an AssertionError listing the names that are shown when no row matches, so a
        // wrong lesson title fails with the actual rows in the message.
        return (TextView) row(lessons(), R.id.tvCourseName, lesson).findViewById(R.id.tvStartLearn);
    }

    @Test
    public void notBoughtOffersOnlyTheTrialLesson() throws Exception {
        open(new Intent().putExtra(UkLiveActivity.KEY_DATA, UkPlayActivityTest.classInfo(server, 102)));
        assertEquals("中考英语阅读提升", ((TextView) activity.findViewById(R.id.tv_className)).getText().toString());
        assertEquals("3课时", ((TextView) activity.findViewById(R.id.tv_classAllTimes)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals("试听", button("第1讲 中考英语阅读提升").getText().toString());
        assertTrue(button("第1讲 中考英语阅读提升").isEnabled());
        // Without a paid order the later lessons' buttons are GONE, not merely disabled.
        assertEquals(View.GONE, button("第2讲 中考英语阅读提升").getVisibility());
        assertEquals(View.GONE, button("第3讲 中考英语阅读提升").getVisibility());
        // a second course page on top leaves this page's tabs switching this page's pager
        UkTestSupport.launch(UkLiveActivity.class, new Intent().putExtra(UkLiveActivity.KEY_DATA, UkPlayActivityTest.classInfo(server, 105)));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // getTabAt is zero-based, so selecting tab 1 must move this page's pager to item 1 even
        // though the second page was launched on top.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void boughtShowsReplayLiveAndNotStartedByLessonStatus() throws Exception {
        // buy only appends a paid order to the server data, so the page learns the class is bought
        // from its own requests and not from the intent.
        UkTestSupport.buy(server, 102);
        open(new Intent().putExtra(UkLiveActivity.KEY_CLASSID, "102"));
        // The first lesson's label changes after rows first show, so open alone is not enough:
        // 查看回放 appearing marks that the bought state has arrived.
        await(() -> "查看回放".equals(button("第1讲 中考英语阅读提升").getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals("查看回放", button("第1讲 中考英语阅读提升").getText().toString());
        assertTrue(button("第1讲 中考英语阅读提升").isEnabled());
        assertEquals("进入直播", button("第2讲 中考英语阅读提升").getText().toString());
        assertTrue(button("第2讲 中考英语阅读提升").isEnabled());
        assertEquals("未开始", button("第3讲 中考英语阅读提升").getText().toString());
        // The three lesson statuses give three buttons: 查看回放 and 进入直播 stay enabled, while 未开始 is
        // disabled.
        assertFalse(button("第3讲 中考英语阅读提升").isEnabled());
        // turning back to portrait keeps the bar away
        Configuration port = new Configuration(activity.getResources().getConfiguration());
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        // onConfigurationChanged is called directly and not through a controller, so the same
        // activity and views are checked afterwards.
        activity.onConfigurationChanged(port);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
    }

    @Test
    public void anAppEventClosesThePage() throws Exception {
        open(new Intent().putExtra(UkLiveActivity.KEY_DATA, UkPlayActivityTest.classInfo(server, 102)));
        // The check runs right after post with no looper idling, so the page must finish during
        // the post call itself.
        EventBus.getDefault().post(new InitEvent(0));
        assertTrue(activity.isFinishing());
    }
}
