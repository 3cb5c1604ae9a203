/*
 * Starts MainActivity as a logged-in student through UkTestSupport. It checks the pager page after
 * tab clicks and after an InitEvent on the EventBus, the version row written at start, and the
 * back-key handling. tearDown finishes the launched activities, so each test starts from a fresh
 * screen.
 */
package com.talmedor.app.pxwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.DBVersion;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.dbbean.DBVersionDao;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The main screen (MainActivity): its three tabs, switching by tap and by event, leaving by double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        UkTestSupport.startAsStudent();
        activity = UkTestSupport.launch(MainActivity.class).get();
    }

    private int page() {
        // Pager index: 0 for the first tab, 1 for class data, 2 for me, as the clicks below show.
        return ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem();
    }

    @Test
    public void startsOnFindAndSwitchesByTapAndByEvent() {
        assertEquals(0, page());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getAdapter().getCount());
        activity.findViewById(R.id.tabMe).performClick();
        assertEquals(2, page());
        activity.findViewById(R.id.tabClassData).performClick();
        assertEquals(1, page());
        EventBus.getDefault().post(new InitEvent(0));
        // Idling the main looper lets any posted delivery of the event run before the page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page());
    }

    @Test
    public void writesTheDbVersionOnFirstStart() {
        // Launching MainActivity alone leaves exactly one version row holding 1.0.1, the same
        // version UpdateManagerTest expects after an upgrade.
        List<DBVersion> rows = BaseDaoFactory.getInstance().getUserHelper(DBVersionDao.class, DBVersion.class).query(new DBVersion());
        assertEquals(1, rows.size());
        assertEquals("1.0.1", rows.get(0).getVersion());
    }

    private void back() {
        // Both the press and the release are sent, as a real key press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsSendsTheAppHome() {
        back();
        assertEquals("再按一次就退出应用", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and starts nothing. The second press, made right
        // after, starts the home-screen intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        back();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
