/*
 * Robolectric checks of the class-time notice screen for the seed student installed in setUp: the
 * test launches it through the shared helper so tearDown can destroy it, reads the greeting and
 * then sends keys and clicks.
 */
package com.talmedor.app.pxwx.ui.uk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class-time notice (UKNotifyActivity): greets the student, back is held, close finishes. */
@RunWith(RobolectricTestRunner.class)
public class UKNotifyActivityTest {
    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        UkTestSupport.startAsStudent();
    }

    @Test
    public void greetsTheStudentAndClosesOnlyByItsButtons() {
        UKNotifyActivity activity = UkTestSupport.launch(UKNotifyActivity.class).get();
        assertEquals("Test Student同学您好", ((TextView) activity.findViewById(R.id.tv_stuName)).getText().toString());
        // A full back press is a down event followed by an up event, and sending both before
        // checking isFinishing shows that neither half closes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // After back has been ignored, the close view is the one control that ends the screen.
        activity.findViewById(R.id.im_colse).performClick();
        assertTrue(activity.isFinishing());
    }
}
