/*
 * Tests UKDataListActivity, a class's list of material files. open launches it with the class id,
 * the teacher name and the class name as extras. The file rows load asynchronously, so the test
 * waits for them. A document row starts a web preview as soon as it is clicked. An audio row is
 * checked only after an await, because that launch happens later.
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

import com.talmedor.app.pxwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.SchoolServer;

/** The materials of a class (UKDataListActivity): the list, the preview of a document, an audio file. */
@RunWith(RobolectricTestRunner.class)
public class UKDataListActivityTest {
    private SchoolServer server;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    /**
     * The class id goes in as a String, not an int.
     */
    private UKDataListActivity open(String classId) {
        Intent intent = new Intent().putExtra(UKDataListActivity.KEY_CLASSID, classId)
                .putExtra(UKDataListActivity.KEY_TEACHER_NAME, "王芳").putExtra(UKDataListActivity.KEY_CLASS_NAME, "课程资料");
        return UkTestSupport.launch(UKDataListActivity.class, intent).get();
    }

    @Test
    public void listsTheFilesAndOpensThePreviewOrThePlayer() throws Exception {
        // Class 101 is bought before opening; its files are the two rows checked below.
        UkTestSupport.buy(server, 101);
        UKDataListActivity activity = open("101");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The wait is on exactly two file rows, not just any, so the assertions see the whole
        // list.
        await(() -> rowTexts(list, R.id.tvDatumName).size() == 2);
        assertEquals("课程资料", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("数学冲刺讲义", "真题听力"), rowTexts(list, R.id.tvDatumName));
        // Each row's time line combines the teacher name from the extras with the file's time.
        assertEquals("来自：王芳 2026-09-01 10:00:00", rowTexts(list, R.id.tvDatumTime).get(0));

        UkTestSupport.row(list, R.id.tvDatumName, "数学冲刺讲义").performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.me.AdvancedWebViewActivity", preview.getComponent().getClassName());
        // Only the preview address's start is checked; the rest of the query string is not
        // compared.
        assertTrue(preview.getStringExtra("web_view_url").startsWith("http://127.0.0.1:18080/uki/api/ukClassFile/gotoPreview?"));

        UkTestSupport.row(list, R.id.tvDatumName, "真题听力").performClick();
        // peek waits without taking the intent, so the following get returns that same audio
        // launch.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.me.MusicActivity", audio.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/uki/file/download?id=502", audio.getStringExtra("datum_url"));
    }

    @Test
    public void aClassWithoutFilesShowsTheEmptyText() throws Exception {
        // Class 104 has no files in the base data, so the list ends up empty.
        UKDataListActivity activity = open("104");
        await(() -> activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        // The empty view shows this screen's own text for no materials.
        assertEquals("暂无资料", ((TextView) activity.findViewById(R.id.tvEmptyText)).getText().toString());
    }
}
