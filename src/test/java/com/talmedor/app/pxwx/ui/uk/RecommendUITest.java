/*
 * Tests for RecommendUI, the list of recommended classes. Each test starts the server as a student
 * and launches the activity with a title extra. Rows load asynchronously, so the test waits for
 * them. finishAll in tearDown closes whatever the test launched. Which classes appear is set by
 * each class's recommend flag in server.data, written before launch. Paging is then driven by
 * scrolling to the end and pulling down.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.SchoolServer;

/** The "名师精讲" list (RecommendUI): pull to refresh, load more, rows open the course page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUITest {
    private SchoolServer server;
    private RecommendUI activity;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    private void open() throws Exception {
        // The title extra is what the page shows in its title bar.
        activity = UkTestSupport.launch(RecommendUI.class, new Intent().putExtra("title", "名师精讲")).get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // open returns only after the first page of rows is bound.
        await(() -> !rowTexts(list, R.id.tvClassName).isEmpty());
    }

    @Test
    public void showsTheRecommendedClassesAndOpensTheirPages() throws Exception {
        open();
        assertEquals("名师精讲", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // With the base data, three classes are recommended, listed in the server's order.
        assertEquals(Arrays.asList("小升初数学冲刺", "中考英语阅读提升", "高一英语语法精讲"), rowTexts(list, R.id.tvClassName));
        // A row for a live class opens UkLiveActivity, and a row for a recorded one opens
        // UkPlayActivity; each click is checked against the next started intent.
        UkTestSupport.row(list, R.id.tvClassName, "中考英语阅读提升").performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(UkLiveActivity.class.getName(), live.getComponent().getClassName());
        UkTestSupport.row(list, R.id.tvClassName, "小升初数学冲刺").performClick();
        assertEquals(UkPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsMorePagesAndRefreshesFromTheFirst() throws Exception {
        // Marking every class recommended gives 13 rows. The first page holds 10, one scroll adds
        // the other 3, and the next scroll shows the end footer.
        for (Object o : server.data.getJSONArray("ukClasses")) ((JSONObject) o).put("recommend", 1);
        open();
        assertEquals(10, rowTexts(list, R.id.tvClassName).size());
        UkTestSupport.scrollToEnd(list);
        await(() -> rowTexts(list, R.id.tvClassName).size() == 13);
        // settle lets the previous load finish before the next scroll.
        UkTestSupport.settle();
        UkTestSupport.scrollToEnd(list);
        await(() -> UkTestSupport.shows(list, "没有更多了"));
        assertTrue(UkTestSupport.shows(list, "没有更多了"));

        // Removing index 12 leaves 12 classes. A pull must restart from the first page, so the
        // list drops to 10 with no end footer. One more page then brings it to 12.
        server.data.getJSONArray("ukClasses").remove(12);
        UkTestSupport.pullDown(list);
        await(() -> rowTexts(list, R.id.tvClassName).size() == 10 && !UkTestSupport.shows(list, "没有更多了"));
        assertEquals(10, rowTexts(list, R.id.tvClassName).size());
        UkTestSupport.settle();
        UkTestSupport.scrollToEnd(list);
        await(() -> rowTexts(list, R.id.tvClassName).size() == 12);
        assertEquals(12, rowTexts(list, R.id.tvClassName).size());
    }

    @Test
    public void noRecommendedClassShowsTheEmptyView() throws Exception {
        // With no class recommended, the first load is empty and the empty view appears with its
        // text.
        for (Object o : server.data.getJSONArray("ukClasses")) ((JSONObject) o).put("recommend", 0);
        activity = UkTestSupport.launch(RecommendUI.class, new Intent().putExtra("title", "名师精讲")).get();
        await(() -> activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals("这里空空如也喔", ((TextView) activity.findViewById(R.id.tvEmptyText)).getText().toString());
    }
}
