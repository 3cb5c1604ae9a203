/*
 * Checks that the special feedback texts flip the static UrlConfig.isProduce flag, show the
 * matching toast and send the user to the logout screen. Each test starts from a reset local
 * school server with a user logged in as Screens.MOBILE. The helper feedback submits a text and
 * asserts which screen starts next. The develop-side test then goes on from logout to login and
 * logs in again, expecting the main screen. Tear-down sets the flag back to production so later
 * tests do not inherit a switched environment.
 */
package com.talmedor.app.pxwx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.http.UrlConfig;
import com.talmedor.app.pxwx.ui.LoginActivity;
import com.talmedor.app.pxwx.ui.LogoutActivity;
import com.talmedor.app.pxwx.ui.MainActivity;
import com.talmedor.app.pxwx.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.SchoolServer;

/** The secret feedback texts switch the environment and force a new login, which works on the develop hosts too. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitchTest {
    private SchoolServer server;

    @Before
    public void setUp() {
        server = SchoolServer.start();
        server.reset();
        // The MOBILE account logged in here is the one the forced re-login types in again later.
        Screens.login(server, Screens.MOBILE);
    }

    @After
    public void tearDown() {
        // isProduce is read through the class, so it is shared static state; it is reset whatever
        // the test left behind.
        UrlConfig.setIsProduce(true);
    }

    private void feedback(String text) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText(text);
        feedback.findViewById(R.id.btnSubmit).performClick();
        Intent next = shadowOf(feedback).getNextStartedActivity();
        // Each special text is expected to end in the logout screen, whichever environment it
        // chose.
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void debugOnSwitchesToDevelopAndTheForcedLoginWorksThere() throws Exception {
        feedback("debugon#@");
        assertEquals("已切换到测试环境", ShadowToast.getTextOfLatestToast());
        assertFalse(UrlConfig.isProduce);

        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        logout.findViewById(R.id.tvConfirm).performClick();
        // Confirming logout is expected to start the login screen, whose intent is reused below.
        Intent login = shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login screen is built from the intent logout produced, so any extras it carried are
        // kept.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.etLoginName)).setText(Screens.MOBILE);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("abc123");
        screen.findViewById(R.id.btnLogin).performClick();
        // Reaching MainActivity shows the login succeeded against the develop hosts.
        Screens.waitForStarted(screen, MainActivity.class);
    }

    @Test
    public void debugOffSwitchesBackToProduce() {
        // The test starts from develop so that the switch back to production can be seen.
        UrlConfig.setIsProduce(false);
        feedback("debugoff#@");
        assertEquals("已切换到正式环境", ShadowToast.getTextOfLatestToast());
        assertTrue(UrlConfig.isProduce);
    }
}
