package com.talmedor.app.pxwx.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import localserver.SchoolServer;

/**
 * The Study tab: today's class summary with the next class (which opens the course page), the strip
 * of the student's classes (from his paid orders), and the empty state whose "add course" asks the
 * main page for the Find tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    private SchoolServer server;
    private FragmentActivity host;
    private View root;
    private final List<InitEvent> initEvents = new ArrayList<>();

    public void onEventMainThread(InitEvent e) {
        initEvents.add(e);
    }

    @Before
    public void setUp() {
        server = StudyTestData.startServerAndLogIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyFragment fragment = new StudyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        UkTestSupport.await(() -> strip() != null);
        // The fragment loads on create and again on resume; a pull while the second answer is on
        // its way would let that older answer land last.
        UkTestSupport.settle();
    }

    private TextView text(int id) {
        return (TextView) root.findViewById(id);
    }

    /** The class strip of the list's one row, once the summary has arrived. */
    private LinearLayout strip() {
        return (LinearLayout) root.findViewById(R.id.linearlayout_xscrolltuan);
    }

    @Test
    public void todaysClassesAndTheStripOfClasses() throws Exception {
        UkTestSupport.buy(server, 101);
        UkTestSupport.buy(server, 102);
        StudyTestData.dates(server, 101, -1, 30);
        StudyTestData.dates(server, 102, -1, 30);
        // bought, but not started and ended: not in the strip of classes in progress
        UkTestSupport.buy(server, 103);
        StudyTestData.dates(server, 103, 1, 30);
        UkTestSupport.buy(server, 104);
        StudyTestData.dates(server, 104, -30, -1);
        StudyTestData.lessonStart(server, 1012, "today 09:05");
        open();

        assertEquals("2", text(R.id.tv_tadyClassTimes).getText().toString());
        assertEquals("第2讲 小升初数学冲刺", text(R.id.tv_tadyClassName).getText().toString());
        assertEquals("上午 09:05", text(R.id.tv_tadyTime).getText().toString());
        assertEquals("第2课时", text(R.id.tv_tadyClassS).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_next).getVisibility());
        assertEquals("(2)", text(R.id.tv_study_classCounts).getText().toString());
        assertEquals(2, strip().getChildCount());
        assertEquals("小升初数学冲刺", ((TextView) strip().getChildAt(0).findViewById(R.id.tv_ClassName)).getText().toString());

        // The next class (recorded) opens its course page by id, as bought.
        root.findViewById(R.id.ll_toNext).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.uk.UkPlayActivity", next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("key_classid"));
        assertTrue(next.getBooleanExtra("key_isPay", false));

        // A card of the strip: the live class opens the live course page with its data.
        strip().getChildAt(1).performClick();
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.uk.UkLiveActivity", card.getComponent().getClassName());
        assertEquals(102, ((UKClassInfo) card.getSerializableExtra("key_data")).getClassId());
        assertTrue(card.getBooleanExtra("key_isPay", false));

        // The strip's header opens the lists by state.
        root.findViewById(R.id.rl_toNext).performClick();
        assertEquals(StudyUkListActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noClassesShowTheEmptyStateWhoseAddCourseAsksForFind() throws Exception {
        open();

        assertEquals("0", text(R.id.tv_tadyClassTimes).getText().toString());
        assertEquals("今天没有课次安排", text(R.id.tv_tadyClassName).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.iv_next).getVisibility());
        assertTrue(!root.findViewById(R.id.ll_toNext).isEnabled());
        assertEquals("(0)", text(R.id.tv_study_classCounts).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutEmpty).getVisibility());

        root.findViewById(R.id.tv_addClass).performClick();
        assertEquals(1, initEvents.size());
        assertEquals(0, initEvents.get(0).getSelectIndex());
    }

    @Test
    public void aRefreshBringsBackTheNextClassArrowAndDoesNotDoubleTheCards() throws Exception {
        open();
        assertEquals(View.GONE, root.findViewById(R.id.iv_next).getVisibility());

        UkTestSupport.buy(server, 101);
        StudyTestData.dates(server, 101, -1, 30);
        StudyTestData.lessonStart(server, 1012, "today 14:30");
        StudyTestData.pull(root.findViewById(R.id.mRecyclerView));
        UkTestSupport.await(() -> "1".equals(text(R.id.tv_tadyClassTimes).getText().toString()));
        UkTestSupport.await(() -> strip().getChildCount() > 0);

        assertEquals("下午 14:30", text(R.id.tv_tadyTime).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_next).getVisibility());
        assertEquals(1, strip().getChildCount());
    }
}
