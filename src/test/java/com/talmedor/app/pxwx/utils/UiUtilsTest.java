/*
 * Checks UiUtils.showAlert under Robolectric. It should show a confirm dialog with the given
 * message, using the second text on the right button and the first on the left. A click on either
 * button must close the dialog and pass that button's view to the listener.
 */
package com.talmedor.app.pxwx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiUtilsTest {

    /**
     * Cancel order / delete download: the callers act on R.id.dialogRight and never close the
     * dialog themselves, so a click must close it and hand over the clicked button.
     */
    @Test
    public void confirmDialogClosesOnClickAndReportsTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the activity the app theme before the dialog is built, because the test runs with
        // a plain Application.
        activity.setTheme(R.style.AppTheme);
        // Collects clicked view ids in order, so the second dialog's click lands at index 1.
        final List<Integer> clicked = new ArrayList<>();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked.add(view.getId());
            }
        };

        UiUtils.showAlert(activity, listener, "确定要删除此资料吗？", new String[]{"取消", "确定"});
        // Robolectric's most recently shown dialog, which is the one just opened by showAlert.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要删除此资料吗？", ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        TextView confirm = (TextView) dialog.findViewById(R.id.dialogRight);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // Runs the tasks queued on the main looper, so any dismissal posted by the click has
        // happened before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicked.size());
        assertEquals(R.id.dialogRight, (int) clicked.get(0));

        // Uses the same listener again, so a second click adds to the same list.
        UiUtils.showAlert(activity, listener, "确定取消订单？", new String[]{"取消", "确定"});
        dialog = ShadowDialog.getLatestDialog();
        TextView cancel = (TextView) dialog.findViewById(R.id.dialogLeft);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Index 0 still holds dialogRight from the first dialog.
        assertEquals(R.id.dialogLeft, (int) clicked.get(1));
    }
}
