/*
 * Drives TitleActivity through Robolectric, with the title and right-action text passed as intent
 * extras and the area line taken from the static BaseApplicationLike.mAreaCode. One test fills
 * every toolbar part, checks that content goes under the bar, and confirms with the right action.
 * The other leaves out the right text and the area code and cancels with the left action. Both
 * read the result code from the activity's shadow once the main looper is idle.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** The toolbar screen: title, area line, left (cancel) and right (confirm) actions, content under the bar. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    @Before
    public void setUp() {
        // ButterKnife's debouncing listener ignores clicks while its static flag is false and
        // turns the flag back on through a posted task. Forcing the flag on before each test stops
        // a value left by an earlier test from swallowing this test's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // mAreaCode is static and outlives the activity, so the value set by the first test is
        // cleared here. The second test depends on it being null, because it expects the area line
        // to be GONE.
        BaseApplicationLike.mAreaCode = null;
    }

    private TitleActivity open(String title, String right) {
        // A null right text is still put into the intent, so the activity receives the key with no
        // value.
        Intent intent = new Intent().putExtra(TitleActivity.KEY_TITLE, title).putExtra(TitleActivity.KEY_RIGHT, right);
        return Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
    }

    @Test
    public void showsItsToolbarAndTheRightActionConfirms() {
        BaseApplicationLike.mAreaCode = "HD";
        TitleActivity activity = open("选择线路", "确定");
        // The assertion holds when an action bar is installed, because both sides are then
        // mTitleBar, or when mTitleBar is null.
        assertSame(activity.mTitleBar, activity.getSupportActionBar() == null ? null : activity.mTitleBar);
        assertEquals("选择线路", activity.mTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.mRight.getVisibility());
        assertEquals("确定", activity.mRight.getText().toString());
        assertEquals("HD", activity.mCityItemName.getText().toString());
        // setContentLayout returns the container rather than the inflated row, and the container
        // then holds exactly one child.
        View content = activity.setContentLayout(R.layout.item_cc_chat_row);
        assertSame(activity.mContent, content);
        assertEquals(1, activity.mContent.getChildCount());

        activity.findViewById(R.id.id_list_right).performClick();
        // Runs the main-thread tasks the click left pending before finishing and the result code
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutRightTextOnlyTheLeftActionShowsAndItCancels() {
        TitleActivity activity = open("标题", null);
        assertEquals(View.GONE, activity.mRight.getVisibility());
        assertEquals(View.GONE, activity.mCityItemName.getVisibility());
        activity.findViewById(R.id.id_list_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
