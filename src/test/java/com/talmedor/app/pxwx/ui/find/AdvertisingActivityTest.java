/*
 * Opens AdvertisingActivity with a title and an ad id against the local SchoolServer, started in
 * the student role by UkTestSupport. The test then waits for the asynchronously loaded class list
 * to fill in. One test checks the rows and the course intent that a row click produces. The other
 * uses an id with no seed data and waits for the empty view.
 */
package com.talmedor.app.pxwx.ui.find;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.SchoolServer;

/** The ad page (AdvertisingActivity): the classes of one banner ad. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest {
    private SchoolServer server;

    @After
    public void tearDown() throws Exception {
        // UkTestSupport's teardown runs after every test, paired with the server start in setUp.
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    @Test
    public void listsTheAdsClassesAndOpensOne() throws Exception {
        // Ad id "1" is the one the seed data ties to three classes.
        Intent intent = new Intent().putExtra(AdvertisingActivity.TITLE, "暑期精品课").putExtra(AdvertisingActivity.ADID, "1");
        AdvertisingActivity activity = UkTestSupport.launch(AdvertisingActivity.class, intent).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Rows arrive after a network round trip, so the test polls until three class names are
        // shown before asserting anything about them.
        await(() -> rowTexts(list, R.id.tvClassName).size() == 3);
        assertEquals("暑期精品课", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("小升初数学冲刺", "高考物理专题", "中考数学压轴题"), rowTexts(list, R.id.tvClassName));

        UkTestSupport.row(list, R.id.tvClassName, "高考物理专题").performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(UkPlayActivity.class.getName(), course.getComponent().getClassName());
        // The course screen gets the whole UKClassInfo as a serializable extra, and the clicked
        // row's class id is 103.
        assertEquals(103, ((UKClassInfo) course.getSerializableExtra(UkPlayActivity.KEY_DATA)).getClassId());
        // The fallback is true, so the check passes only if the activity put an explicit false for
        // KEY_ISPAY.
        assertFalse(course.getBooleanExtra(UkPlayActivity.KEY_ISPAY, true));
    }

    @Test
    public void anUnknownAdShowsTheEmptyView() throws Exception {
        // Ad id "99" has no classes on the server, so the empty layout is expected instead of
        // rows.
        Intent intent = new Intent().putExtra(AdvertisingActivity.TITLE, "x").putExtra(AdvertisingActivity.ADID, "99");
        AdvertisingActivity activity = UkTestSupport.launch(AdvertisingActivity.class, intent).get();
        await(() -> activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
    }
}
