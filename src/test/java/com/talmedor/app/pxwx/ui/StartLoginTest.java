/*
 * Tests app start and the login screen against the local SchoolServer: the application class,
 * splash routing with and without saved credentials, failed and rejected auto-login, manual login
 * and input validation. setUp resets the server and clears LoginUtil's user, so every test starts
 * logged out. Saved credentials are written to DataHelper's preferences before SplashActivity is
 * built, because what the splash does at start depends on them. Outcomes are read from started
 * intents, finishing state, toasts, preferences and LoginUtil's user.
 */
package com.talmedor.app.pxwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplication;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.SchoolServer;

/** The start (Application, SplashActivity) and the login screen, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    private Application app;

    @Before
    public void setUp() {
        // Gives every test the server's initial data, including the registered user for
        // Screens.MOBILE.
        SchoolServer.start().reset();
        app = RuntimeEnvironment.getApplication();
        // Clears the in-memory user so getUser() checks below reflect only this test's login.
        LoginUtil.setUser(null);
    }

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields; the login button's enabled state follows their contents, as
     * anEmptyFieldKeepsTheLoginButtonDisabled shows.
     */
    private void type(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.etLoginName)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
    }

    @Test
    public void startsThroughTheApplicationAndShowsLoginWhenNothingIsSaved() throws Exception {
        assertTrue(app instanceof BaseApplication);
        // Robolectric instantiates the manifest's application class, and BaseApplicationLike hands
        // out that same instance as its context.
        assertEquals(app, BaseApplicationLike.getContext());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing saved the splash starts nothing at once; after 1000 ms of main-looper time
        // it has opened LoginActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSavedLoginAtStartReachesMain() throws Exception {
        DataHelper.setStringSF(app, "loginName", Screens.MOBILE);
        DataHelper.setStringSF(app, "password", "abc123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitForStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // 1001 is the server's user id for Screens.MOBILE, so the auto-login filled LoginUtil's
        // user.
        assertEquals(1001, LoginUtil.getUser().getStu_ukid());
    }

    @Test
    public void aFailedAutoLoginOpensLoginAndLeavesNoSplashBehind() throws Exception {
        DataHelper.setStringSF(app, "loginName", Screens.MOBILE);
        DataHelper.setStringSF(app, "password", "abc123");
        // A broken record makes the server answer 500, which the app takes as a failed request.
        SchoolServer.start().findUser(Screens.MOBILE).remove("password");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitForStarted(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSavedPasswordTheServerRejectsOpensLoginWithItsMessage() throws Exception {
        DataHelper.setStringSF(app, "loginName", Screens.MOBILE);
        // The saved password differs from the server's, so the server rejects it and its message
        // is shown as a toast.
        DataHelper.setStringSF(app, "password", "old123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitForStarted(splash, LoginActivity.class);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registeredMobileAndPasswordReachMainAndSaveTheLogin() throws Exception {
        LoginActivity login = openLogin();
        type(login, Screens.MOBILE, "abc123");
        login.findViewById(R.id.btnLogin).performClick();
        Screens.waitForStarted(login, MainActivity.class);

        assertTrue(login.isFinishing());
        assertEquals(Screens.MOBILE, DataHelper.getStringSF(app, "loginName"));
        assertEquals("abc123", DataHelper.getStringSF(app, "password"));
        assertEquals(Screens.MOBILE, LoginUtil.getUser().getMobile());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        type(login, Screens.MOBILE, "wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        // The button is disabled while the request is in flight and enabled again once the failure
        // arrives.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        Screens.waitForToast("用户名或密码错误");
        Screens.waitFor("button back", () -> login.findViewById(R.id.btnLogin).isEnabled());

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing was ever saved and a failed login saves nothing, so the password reads as null.
        assertNull(DataHelper.getStringSF(app, "password"));
    }

    @Test
    public void anEmptyFieldKeepsTheLoginButtonDisabled() throws Exception {
        LoginActivity login = openLogin();
        Button button = (Button) login.findViewById(R.id.btnLogin);
        // Both fields start empty; the button is enabled only when both hold text.
        assertFalse(button.isEnabled());
        type(login, Screens.MOBILE, "");
        assertFalse(button.isEnabled());
        type(login, "", "abc123");
        assertFalse(button.isEnabled());
        type(login, Screens.MOBILE, "abc123");
        assertTrue(button.isEnabled());
    }

    @Test
    public void aMobileThatIsNoMobileNumberIsNotSent() throws Exception {
        LoginActivity login = openLogin();
        // "12345" fails the mobile number check: a toast appears and the button stays enabled,
        // unlike the in-flight case of a real request.
        type(login, "12345", "abc123");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }
}
