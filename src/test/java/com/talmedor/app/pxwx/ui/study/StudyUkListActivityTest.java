/*
 * Robolectric tests for StudyUkListActivity. Each test logs in through StudyTestData and seeds
 * which classes are bought and their date ranges relative to today. Only then does it build the
 * activity. The three tab lists load asynchronously, so every check first polls with
 * UkTestSupport.await until the fragments are attached and their rows are bound. The helpers reach
 * a tab's views through the fragment at that index. Payment results are posted on the default
 * EventBus, as the screen receives them.
 */
package com.talmedor.app.pxwx.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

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
 * "My classes" by state (opened from the Study tab's strip header): a tab per state with the
 * student's bought classes in it, pull to refresh, reload after a successful payment, rows opening
 * the course page, and "add course" on an empty in-progress list.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyUkListActivityTest {
    private SchoolServer server;
    private StudyUkListActivity activity;

    @Before
    public void setUp() {
        // Each test gets a freshly reset server and a logged-in student before it seeds anything.
        server = StudyTestData.startServerAndLogIn();
    }

    private void open() {
        // setup() takes the activity through create, start and resume. The tests seed the server
        // before calling this, because the lists are loaded when the activity opens.
        activity = Robolectric.buildActivity(StudyUkListActivity.class).setup().get();
    }

    /** The list of the tab (0 in progress, 1 not started, 2 finished). */
    private RecyclerView list(int tab) {
        // Relies on the fragment manager listing the three tab fragments in tab order. Until they
        // are attached, get(tab) throws, which is why the awaits check for a size of 3 first.
        Fragment f = activity.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) f.getView().findViewById(R.id.listView);
    }

    private View fragmentView(int tab) {
        return activity.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /** The class rows shown by the tab's list. */
    private List<View> rows(int tab) {
        // Only children holding a tvClassName view count, so other children of the list are
        // skipped. Only attached children are visited, so rows scrolled off screen are not
        // returned.
        List<View> rows = new ArrayList<>();
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvClassName) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private List<String> names(int tab) {
        List<String> names = new ArrayList<>();
        for (View row : rows(tab)) {
            names.add(((TextView) row.findViewById(R.id.tvClassName)).getText().toString());
        }
        return names;
    }

    @Test
    public void tabsShowTheBoughtClassesByStateAndOpenTheCoursePage() throws Exception {
        // Class 101 runs from ten days ago to thirty days ahead, so it is in progress. Class 102
        // starts in five days, so it has not started. Class 103 ended yesterday, so it is
        // finished.
        UkTestSupport.buy(server, 101);
        StudyTestData.dates(server, 101, -10, 30);
        UkTestSupport.buy(server, 102);
        StudyTestData.dates(server, 102, 5, 60);
        UkTestSupport.buy(server, 103);
        StudyTestData.dates(server, 103, -60, -1);
        StudyTestData.dates(server, 104, -10, 30); // not bought: in no tab
        open();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals("开课中", tabs.getTabAt(0).getText().toString());
        assertEquals("未开课", tabs.getTabAt(1).getText().toString());
        assertEquals("已结课", tabs.getTabAt(2).getText().toString());
        // One await covers both the fragments attaching and each tab's load producing exactly one
        // row.
        UkTestSupport.await(() -> activity.getSupportFragmentManager().getFragments().size() == 3
                && names(0).size() == 1 && names(1).size() == 1 && names(2).size() == 1);

        assertEquals("小升初数学冲刺", names(0).get(0));
        assertEquals("中考英语阅读提升", names(1).get(0));
        assertEquals("高考物理专题", names(2).get(0));
        View row = rows(0).get(0);
        // The class was only just bought, so its studied count reads 0 while the progress views
        // are shown.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_hasVideoCouont)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progesss).getVisibility());
        assertEquals("共3次课", ((TextView) row.findViewById(R.id.tvVideoCouont)).getText().toString());
        // Only the in-progress list shows studied counts.
        View later = rows(1).get(0);
        assertEquals(View.GONE, later.findViewById(R.id.progesss).getVisibility());
        // With classes in progress, the bottom "add course" bar is offered.
        assertEquals(View.VISIBLE, fragmentView(0).findViewById(R.id.ll_add).getVisibility());

        // A tap on an in-progress row opens the course page with that class's info and the paid
        // flag set.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.uk.UkPlayActivity", intent.getComponent().getClassName());
        assertEquals(101, ((UKClassInfo) intent.getSerializableExtra("key_data")).getClassId());
        assertTrue(intent.getBooleanExtra("key_isPay", false));
    }

    @Test
    public void aSuccessfulPaymentAndAPullReloadTheLists() throws Exception {
        UkTestSupport.buy(server, 101);
        StudyTestData.dates(server, 101, -10, 30);
        StudyTestData.dates(server, 106, -10, 30);
        StudyTestData.dates(server, 107, -10, 30);
        open();
        UkTestSupport.await(() -> activity.getSupportFragmentManager().getFragments().size() == 3 && names(0).size() == 1);

        // A payment that did not succeed changes nothing.
        UkTestSupport.buy(server, 106);
        EventBus.getDefault().post(new UKBuyEvent(1));
        // The sleep and the trivial await give any reload time to land before the count is
        // checked. Without them, the assertion could pass before a late reload arrived.
        Thread.sleep(300);
        UkTestSupport.await(() -> true);
        assertEquals(1, names(0).size());

        // A success event for 106 makes the list reload, which picks up the purchase already made
        // on the server.
        EventBus.getDefault().post(new UKBuyEvent(1, true, 106));
        UkTestSupport.await(() -> names(0).size() == 2);

        // Class 107 is bought with no event, so only the pull-to-refresh can make it appear.
        UkTestSupport.buy(server, 107);
        StudyTestData.pull(list(0));
        UkTestSupport.await(() -> names(0).size() == 3);
    }

    @Test
    public void anEmptyInProgressListOffersAddCourse() throws Exception {
        // Nothing is bought in this test, so every tab comes back empty.
        open();
        UkTestSupport.await(() -> activity.getSupportFragmentManager().getFragments().size() == 3
                && fragmentView(0).findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);

        View add = fragmentView(0).findViewById(R.id.tv_addClass);
        assertEquals(View.VISIBLE, add.getVisibility());
        // The bottom add bar stays hidden when the in-progress list is empty; the empty view's own
        // button is offered instead.
        assertEquals(View.GONE, fragmentView(0).findViewById(R.id.ll_add).getVisibility());
        // The other states show the empty text only.
        UkTestSupport.await(() -> fragmentView(2).findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragmentView(2).findViewById(R.id.tv_addClass).getVisibility());

        // Tapping add goes to MainActivity and finishes this screen.
        add.performClick();
        assertEquals("com.talmedor.app.pxwx.ui.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
