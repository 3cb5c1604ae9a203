/*
 * Tests the logged-in parts of the app in Robolectric against the in-process SchoolServer. Each
 * test starts from reset server data with a user logged in as Screens.MOBILE, builds real
 * activities and clicks their views. It then checks the app side (preferences, LoginUtil's user,
 * started intents, finishing state) and the server side (user fields, version and IM token
 * records). Work that goes through the server is waited for with Screens.waitFor or
 * Screens.waitForStarted; work that only posts to the main looper is drained with idle(). The
 * version and token tests edit server.data before building the activity whose start they observe.
 */
package com.talmedor.app.pxwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import localserver.SchoolServer;

/**
 * What a logged-in session goes through: completing the profile, logging out and being sent back to
 * login, the version check on the login screen, and the IM connection the main screen makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Shared by every test; setUp resets it, so records a test edits (version, rongTokens, user
     * fields) start from the server's initial data.
     */
    private SchoolServer server;
    private Context app;

    @Before
    public void setUp() {
        server = SchoolServer.start();
        // reset() follows start() so each test sees the same initial records whatever an earlier
        // test changed.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // Every test runs logged in, including the login-screen version test, so screens that read
        // LoginUtil's user find one.
        Screens.login(server, Screens.MOBILE);
    }

    @Test
    public void completingTheProfileSavesTheGradeAndOpensMain() throws Exception {
        // setup() drives create, start and resume, so the grade grids are laid out and clickable.
        PerFactInfoActivity info = Robolectric.buildActivity(PerFactInfoActivity.class).setup().get();
        View toHome = info.findViewById(R.id.tv_toHome);
        // The go-home button stays disabled until a grade has been picked.
        assertFalse(toHome.isEnabled());
        GridView junior = (GridView) info.findViewById(R.id.gridView_chuzhong);
        // Picking position 1 of the junior-school grid is what the asserts below expect to become
        // grade "08".
        junior.performItemClick(null, 1, 1);
        assertTrue(toHome.isEnabled());
        toHome.performClick();

        // The grade is saved through the server, so the test waits for MainActivity to be started
        // instead of idling once.
        Screens.waitForStarted(info, MainActivity.class);
        assertTrue(info.isFinishing());
        // Both copies must agree: the server's user record and the user cached in LoginUtil.
        assertEquals("08", server.findUser(Screens.MOBILE).getString("stu_grade"));
        assertEquals("08", LoginUtil.getUser().getStu_grade());
    }

    @Test
    public void confirmingLogoutClearsThePasswordOpensLoginAndClosesTheOldScreens() throws Exception {
        // Saved credentials let the test show that logout clears only the password and keeps the
        // login name.
        DataHelper.setStringSF(app, "loginName", Screens.MOBILE);
        DataHelper.setStringSF(app, "password", "abc123");
        // MainActivity is built first so the test can check it is closed together with the logout
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        // Back is tried both as key events and through onBackPressed; none of them may close the
        // screen, so leaving it needs the confirm button.
        logout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        logout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        logout.onBackPressed();
        assertFalse(logout.isFinishing());

        logout.findViewById(R.id.tvConfirm).performClick();
        // Runs what the confirm click posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        // After logout the password is an empty string, while in StartLoginTest a password never
        // saved reads as null.
        assertEquals("", DataHelper.getStringSF(app, "password"));
        assertEquals(Screens.MOBILE, DataHelper.getStringSF(app, "loginName"));
        assertTrue(logout.isFinishing());
        assertTrue(main.isFinishing());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; the root is checked before its children, children in index order, and null comes
     * back when nothing matches.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLogoutActionSheetLogsOutAndOtherLoginAsksToLogInAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginUtil.logout(main);
        shadowOf(Looper.getMainLooper()).idle();
        // The action sheet may be drawn in the activity's window or in a dialog, so the activity's
        // decor view is searched first and the latest dialog only as a fallback.
        View root = main.getWindow().getDecorView();
        TextView item = findText(root, "退出登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (item == null && dialog != null) item = findText(dialog.getWindow().getDecorView(), "退出登录");
        assertNotNull(item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the logout item must open LoginActivity and finish the main screen.
        Screens.waitForStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());

        Activity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // otherLogin, given any activity, sends the user to LogoutActivity.
        LoginUtil.otherLogin(other);
        assertEquals(LogoutActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginScreenOffersANewerVersionOnly() throws Exception {
        // With the server's version record as reset, about 500 ms of idling and sleeping gives the
        // version check time to answer, and no dialog may appear.
        LoginActivity same = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JSONObject version = server.data.getJSONObject("version");
        // The offered versionCode is one above the installed package's, e.g. installed 12 gives
        // 13, which makes it newer.
        version.put("versionCode", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + 1);
        version.put("type", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，确定要更新么？", shadowOf(dialog).getMessage().toString());
        // With type 1 the dialog hides its negative button, so the update cannot be declined.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Accepting opens an ACTION_VIEW intent for the record's filePath and finishes the login
        // screen that showed the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(version.getString("filePath"), view.getDataString());
        assertTrue(login.isFinishing());
        // The earlier login screen stays open: only the screen that showed the dialog closes.
        assertFalse(same.isFinishing());
    }

    @Test
    public void theMainScreenConnectsTheImAndSavesTheToken() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // The IM connection runs in the background, so the test polls the "config" preferences
        // until a token has been saved.
        Screens.waitFor("IM token", () -> app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", null) != null);
        String token = app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", null);
        // 1001 is the user id of Screens.MOBILE on the server, so the saved token must equal the
        // server's entry for that user.
        assertEquals(token, server.data.getJSONObject("rongTokens").getString("1001"));
    }

    @Test
    public void aRejectedImTokenIsReplacedOnce() throws Exception {
        // Seeds the server with a token "stale" for user 1001; `tokens` is kept so the test can
        // read what the server later stores in that same object.
        JSONObject tokens = new JSONObject();
        tokens.put("1001", "stale");
        server.data.put("rongTokens", tokens);
        Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor("IM token", () -> app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", null) != null);
        String token = app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", null);
        assertFalse("stale".equals(token));
        // tokens is the object placed in server.data, so it now holds the server's replacement,
        // which must be the one the app saved.
        assertEquals(token, tokens.getString("1001"));
    }
}
