/*
 * Robolectric checks of the teacher page against the local school server. The teacher code travels
 * in the launch intent, the page loads the profile and the teacher's classes over HTTP, and the
 * test waits with await until rows bind before asserting. One test follows a class click and the
 * share button to the activities they start. The other shares with a different code and checks
 * that no dialog stays up.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import localserver.SchoolServer;

/** The teacher page (UKTeacherdDetailActivity): profile, the teacher's classes, sharing the teacher. */
@RunWith(RobolectricTestRunner.class)
public class UKTeacherdDetailActivityTest {
    /**
     * The running local server from startAsStudent, reset to its seed data before each test.
     */
    private SchoolServer server;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    @Test
    public void showsTheTeacherAndClassesOpensAClassAndShares() throws Exception {
        UKTeacherdDetailActivity activity = UkTestSupport.launch(UKTeacherdDetailActivity.class,
                new Intent().putExtra(UKTeacherdDetailActivity.KEY_TEACHERCODE, "T003")).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        // rowTexts lays the list out before reading it, so the count of four reflects bound rows
        // and not just the adapter's size.
        await(() -> rowTexts(list, R.id.tvClassName).size() == 4);
        assertEquals("张敏", ((TextView) activity.findViewById(R.id.tvTeacherName)).getText().toString());
        assertEquals("示例外国语学校", ((TextView) activity.findViewById(R.id.tvSchoolName)).getText().toString());
        assertEquals("南京大学", ((TextView) activity.findViewById(R.id.tv_School)).getText().toString());
        assertEquals("物理竞赛教练", ((TextView) activity.findViewById(R.id.tv_Detailed)).getText().toString());
        assertEquals(Arrays.asList("高考物理专题", "少儿编程启蒙", "初二物理同步", "高考化学实验"), rowTexts(list, R.id.tvClassName));
        // Prices are compared as shown strings, with the currency sign and two decimals, in the
        // same row order as the names above.
        assertEquals(Arrays.asList("¥399.00", "¥159.00", "¥129.00", "¥289.00"), rowTexts(list, R.id.tvBookPrice2));

        UkTestSupport.row(list, R.id.tvClassName, "少儿编程启蒙").performClick();
        // peekNextStartedActivity leaves the intent queued, so waiting does not use it up, while
        // getNextStartedActivity on the next line removes it so the share check below sees only
        // the share intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(UkLiveActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(105, ((UKClassInfo) course.getSerializableExtra(UkLiveActivity.KEY_DATA)).getClassId());
        // Because the default passed to getBooleanExtra is true, this passes only if the page put
        // false under KEY_ISPAY.
        assertFalse(course.getBooleanExtra(UkLiveActivity.KEY_ISPAY, true));

        activity.findViewById(R.id.tv_xuban_teacherDetails_share).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.share.ShareActivity", share.getComponent().getClassName());
        // The link joins the teacher code from the launch intent with the seed student id 1001 set
        // by startAsStudent.
        assertEquals("http://127.0.0.1:18080/uki/share/teacher.html?teacherCode=T003&studentId=1001", share.getStringExtra("url"));
        assertEquals("张敏", share.getStringExtra("title"));
    }

    @Test
    public void shareBeforeAProfileLeavesTheScreenUsable() throws Exception {
        UKTeacherdDetailActivity activity = UkTestSupport.launch(UKTeacherdDetailActivity.class,
                new Intent().putExtra(UKTeacherdDetailActivity.KEY_TEACHERCODE, "T999")).get();
        // No list rows are awaited for this code, so the progress dialog closing is the signal to
        // go on.
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the profile request has ended
        activity.findViewById(R.id.tv_xuban_teacherDetails_share).performClick();
        // settle and not await, because the check is that nothing appears: the looper idles for a
        // while and the dialog must still be hidden afterwards.
        UkTestSupport.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
