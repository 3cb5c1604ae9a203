/*
 * Drives SearchUkActivity against the local SchoolServer, switching between course and teacher
 * search through a popup. The typed query is submitted with an Enter key event. Each search is
 * awaited until the result list or the empty view reflects it. Reopening the activity checks the
 * search history that later visits show as tags, newest first, along with clearing it and the
 * history entry written when the user leaves with the back button.
 */
package com.talmedor.app.pxwx.ui.find;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;
import com.talmedor.app.pxwx.widgets.TagGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import localserver.SchoolServer;

/** Searching classes by name or by teacher (SearchUkActivity), with the history kept in the DB. */
@RunWith(RobolectricTestRunner.class)
public class SearchUkActivityTest {
    private SchoolServer server;
    /**
     * open() replaces this each time, so tests that reopen the screen always read the newest
     * instance.
     */
    private SearchUkActivity activity;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    private void open() {
        activity = UkTestSupport.launch(SearchUkActivity.class).get();
    }

    private RecyclerView results() {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private List<String> names() {
        return rowTexts(results(), R.id.tvClassName);
    }

    private void search(final String text, final int expected) throws Exception {
        // A snapshot is taken only while the list is visible, so the first search compares against
        // null.
        final List<String> before = results().getVisibility() == View.VISIBLE ? names() : null;
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // The search fires on an Enter key event, not on text change.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A new result must differ from the snapshot, so a list of the same size left by the
        // previous search cannot end the wait early. A visible empty view ends the wait for a
        // search with no hits.
        await(() -> results().getVisibility() == View.VISIBLE && names().size() == expected && !names().equals(before)
                || activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
    }

    private TagGroup tags() {
        return (TagGroup) activity.findViewById(R.id.tagGroup);
    }

    @Test
    public void searchesByCourseThenByTeacherAndKeepsTheHistory() throws Exception {
        open();
        // A first visit has no stored history, so the history label stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvSearchHistory).getVisibility());
        search("数学", 4);
        assertEquals(Arrays.asList("小升初数学冲刺", "初一数学同步", "中考数学压轴题", "数学思维训练"), names());

        activity.findViewById(R.id.tvTag).performClick();
        // The mode menu is a PopupWindow, reached through the application shadow's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tvSearchByTeacher).performClick();
        assertEquals("按老师", ((TextView) activity.findViewById(R.id.tvTag)).getText().toString());
        search("张敏", 4);
        assertEquals(Arrays.asList("高考物理专题", "少儿编程启蒙", "初二物理同步", "高考化学实验"), names());

        // A query with no matches hides the list and shows the empty layout.
        search("没有这门课", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.GONE, results().getVisibility());

        // a new visit shows the newest searches first; a tag searches again the way it was saved
        open();
        assertEquals(Arrays.asList("没有这门课", "张敏", "数学"), Arrays.asList(tags().getTags()));
        // Child 2 is the oldest tag, "数学", which was saved under course mode. Clicking it restores
        // that mode and runs the search again, returning four rows.
        tags().getChildAt(2).performClick();
        await(() -> names().size() == 4);
        assertEquals("按课程", ((TextView) activity.findViewById(R.id.tvTag)).getText().toString());
        assertEquals("小升初数学冲刺", names().get(0));
    }

    @Test
    public void loadMoreAsksForTheNextPageAndKeepsTheRows() throws Exception {
        open();
        search("英语", 3);
        // Lets the first page finish settling before the scroll, so the load-more request follows
        // the first page instead of racing it.
        UkTestSupport.settle();
        UkTestSupport.scrollToEnd(results());
        // Once a page returns nothing more, the footer shows the end text, and the three rows
        // already loaded stay in place.
        await(() -> UkTestSupport.shows(results(), "没有更多了"));
        assertTrue(UkTestSupport.shows(results(), "没有更多了"));
        assertEquals(Arrays.asList("中考英语阅读提升", "高一英语语法精讲", "新概念英语一册"), names());
    }

    @Test
    public void clearRemovesTheHistory() throws Exception {
        open();
        search("书法", 1);
        // Reopening makes the saved query show up as history.
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSearchHistory).getVisibility());
        activity.findViewById(R.id.tv_DeleteSearchHistory).performClick();
        // The clearing work is queued on the main thread, so the looper is idled before the tags
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tags().getTags().length);
        assertEquals(View.GONE, activity.findViewById(R.id.tvSearchHistory).getVisibility());
        // A third visit shows that the clearing reached storage and not only the tag view.
        open();
        assertEquals(0, tags().getTags().length);
    }

    @Test
    public void backSavesTheTypedTextAndCloses() throws Exception {
        open();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("物理");
        // Leaving by back stores the typed text as history even though Enter was never pressed.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        open();
        assertEquals(Arrays.asList("物理"), Arrays.asList(tags().getTags()));
    }
}
