/*
 * Hosts a FindFragment in a plain FragmentActivity against the local SchoolServer and checks the
 * screen built from its seed data. Covered are the banner pager, the horizontal card strips inside
 * several RecyclerViews, the class-type rows, and the empty state. Some tests change server.data
 * before or after open() to control what the next load returns. Others click banners, grade
 * buttons, row headers and the search box, then inspect the intents the activity starts or the
 * ad-click logs written to the server.
 */
package com.talmedor.app.pxwx.ui.find;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.allTexts;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.FindListModel;
import com.talmedor.app.pxwx.ui.uk.UKMainActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;
import com.talmedor.app.pxwx.widgets.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import localserver.SchoolServer;

/** The Find tab (FindFragment) against the local server's seed data. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Kept so tests can edit server.data and read the logs the fragment posts.
     */
    private SchoolServer server;
    private FragmentActivity activity;
    private View root;
    private FindFragment fragment;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    private void open() throws Exception {
        activity = UkTestSupport.launch(FragmentActivity.class).get();
        fragment = new FindFragment();
        // commitNow attaches the fragment synchronously, so its views exist when root is looked up
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = activity.findViewById(android.R.id.content);
        // The fragment loads its data asynchronously, and the adapter of mRecyclerViewS being set
        // is used as the sign that the first load has reached the views.
        await(() -> list(R.id.mRecyclerViewS).getAdapter() != null);
    }

    /** The tab's own empty view (the strip rows have one of the same id). */
    private View emptyView() {
        // The field is read by reflection because a findViewById on layoutEmpty could return one
        // of the strip rows' views, which share that id.
        return ReflectionHelpers.getField(fragment, "layoutEmpty");
    }

    private RecyclerView list(int id) {
        return (RecyclerView) root.findViewById(id);
    }

    /** The class names of the cards of row position of the strip list id. */
    private List<String> cards(int id, int position) {
        RecyclerView list = list(id);
        // Forces a layout pass so the RecyclerView has child views to walk.
        layOut(list);
        ViewGroup strip = null;
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View s = list.getChildAt(i).findViewById(R.id.linearlayout_xscrolltuan);
            // Only children that contain a strip are counted, and the post-increment compares
            // before counting. For position 1, the first strip row sees 0, the second sees 1 and
            // is picked. If there are fewer strip rows than asked for, strip stays null.
            if (s != null && seen++ == position) strip = (ViewGroup) s;
        }
        List<String> names = new ArrayList<>();
        // A missing strip leaves the loop at once and gives an empty list instead of throwing.
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            names.add(((android.widget.TextView) strip.getChildAt(i).findViewById(R.id.tv_ClassName)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsBannersTeachersStripsClassTypeRowsAndFeaturedClasses() throws Exception {
        open();
        BannerView banner = (BannerView) root.findViewById(R.id.mBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child is its ViewPager, with one page for each of the three seeded
        // ads.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("小升初数学冲刺", "中考英语阅读提升", "高一英语语法精讲"), cards(R.id.mRecyclerViewM, 0));
        List<String> rows = UkTestSupport.rowTexts(list(R.id.mRecyclerView), R.id.tv_study_class);
        assertEquals(Arrays.asList("热门课程", "同步辅导"), rows);
        assertEquals(Arrays.asList("高一英语语法精讲", "新概念英语一册"), cards(R.id.mRecyclerView, 0));
        assertEquals(Arrays.asList("初一数学同步", "初二物理同步"), cards(R.id.mRecyclerView, 1));
        assertEquals(Arrays.asList("书法入门", "少儿编程启蒙", "数学思维训练"), cards(R.id.mRecyclerViewS, 0));
        assertEquals(View.GONE, emptyView().getVisibility());
    }

    @Test
    public void noClassTypesShowTheEmptyViewAndNoBannersFreeTheirSpace() throws Exception {
        // The arrays are replaced before open(), so the very first load already sees no class
        // types and no ads.
        server.data.put("ukClassTypes", new JSONArray());
        server.data.put("ukAds", new JSONArray());
        open();
        await(() -> emptyView().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyView().getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mBannerView).getVisibility());
        assertTrue(UkTestSupport.rowTexts(list(R.id.mRecyclerView), R.id.tv_study_class).isEmpty());
    }

    @Test
    public void bannerOpensTheAdPageOrTheCourseAndLogsTheClick() throws Exception {
        open();
        ViewPager pager = (ViewPager) ((BannerView) root.findViewById(R.id.mBannerView)).getChildAt(0);
        // The first page is an ad with its own page, so the started intent carries the ad's title
        // and id as strings.
        pager.getChildAt(0).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertisingActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("暑期精品课", ad.getStringExtra(AdvertisingActivity.TITLE));
        assertEquals("1", ad.getStringExtra(AdvertisingActivity.ADID));
        // The second page points at a course, and here the class id travels as the string "103"
        // rather than as a class object.
        pager.getChildAt(1).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(UkPlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("103", course.getStringExtra(UkPlayActivity.KEY_CLASSID));
        // Click logs are posted asynchronously, so the test waits until both entries exist.
        await(() -> server.data.getJSONArray("ukAdLogs").size() == 2);
        JSONArray logs = server.data.getJSONArray("ukAdLogs");
        // The two log requests may finish in either order, so the ad ids are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")),
                new HashSet<>(Arrays.asList(logs.getJSONObject(0).getString("relationAdId"), logs.getJSONObject(1).getString("relationAdId"))));
        assertEquals("SN1001", logs.getJSONObject(0).getString("studentSn"));
    }

    @Test
    public void pullToRefreshLoadsTheServerStateAgain() throws Exception {
        open();
        // The server data is changed after the first load, so only a reload can make the second
        // row disappear.
        server.data.getJSONArray("ukClassTypes").remove(1);
        UkTestSupport.pullDown(root.findViewById(R.id.pull_refresh_scrollview));
        // Waits for the row count to drop to one, which shows the pull triggered a fresh request
        // and did not reuse the earlier data.
        await(() -> UkTestSupport.rowTexts(list(R.id.mRecyclerView), R.id.tv_study_class).size() == 1);
        assertEquals(Arrays.asList("热门课程"), UkTestSupport.rowTexts(list(R.id.mRecyclerView), R.id.tv_study_class));
    }

    @Test
    public void gradeButtonsAndRowHeadersOpenTheCourseListWithTheClassTypes() throws Exception {
        open();
        root.findViewById(R.id.layoutZhong).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UKMainActivity.class.getName(), intent.getComponent().getClassName());
        // The grade button passes class type "2" along with the full list of class types as a
        // serializable extra.
        assertEquals("2", intent.getStringExtra(UKMainActivity.KEYCLASSTYPE));
        @SuppressWarnings("unchecked")
        List<FindListModel> types = (List<FindListModel>) intent.getSerializableExtra(UKMainActivity.ALLCLASSTYPE);
        // Seven entries come back, with "全部" first and the last class-type row ("同步辅导") at index
        // 6.
        assertEquals(7, types.size());
        assertEquals("全部", types.get(0).getTypeValue());
        assertEquals("同步辅导", types.get(6).getTypeValue());

        // The click goes to the header's rl_toNext view, not to the row itself.
        UkTestSupport.row(list(R.id.mRecyclerView), R.id.tv_study_class, "同步辅导").findViewById(R.id.rl_toNext).performClick();
        assertEquals("6", shadowOf(activity).getNextStartedActivity().getStringExtra(UKMainActivity.KEYCLASSTYPE));
        root.findViewById(R.id.ll_searcher).performClick();
        assertEquals(SearchUkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(allTexts(root).contains("素质教育"));
    }
}
