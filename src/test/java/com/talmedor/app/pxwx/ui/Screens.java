/*
 * Helpers shared by screen tests. open starts activities through Robolectric and records their
 * controllers so closeAll can tear them down. login puts a seed user from SchoolServer into
 * LoginUtil. waitFor and its variants poll the main looper for a condition. post and postForm call
 * a local server over plain HTTP. The controller list is static, so tests must call closeAll after
 * each test or the controllers pile up across tests.
 */
package com.talmedor.app.pxwx.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.utils.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.SchoolServer;

/** What the screen tests of the "me" and order areas share: the logged-in student, waiting, the server. */
public class Screens {
    /**
     * Mobile number of the seed student, as used with login and findUser.
     */
    public static final String MOBILE = "13800000001";
    /**
     * Static and shared by every test in the run until closeAll clears it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen (created, started, resumed); closeAll ends it after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            // Each activity is paused, stopped and destroyed in that order. Clearing the list then
            // keeps a later closeAll from ending them twice.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Logs the seed student in as LoginUtil does after /user/login. */
    public static User login(SchoolServer server, String mobile) {
        // The server's JSON is turned into text and parsed again, so fastjson maps it onto User
        // the same way it maps a response body.
        User user = JSON.parseObject(server.findUser(mobile).toJSONString(), User.class);
        LoginUtil.setUser(user);
        return user;
    }

    /** Idles the main looper while HTTP and worker threads finish, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds. The looper is idled before each check so
        // posted callbacks have run. On timeout the test fails, naming what it waited for.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    public static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that is followed by another one
        // before a check is missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent waitForStarted(Activity activity, final Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        // Each poll drains started intents in order until one targets the class. Intents for other
        // screens are consumed and are gone for later calls.
        waitFor("start of " + target.getSimpleName(), () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                    return true;
                }
                next = shadowOf(activity).getNextStartedActivity();
            }
            return false;
        });
        // waitFor either returns after found[0] was set or fails the test, so this value is not
        // null.
        return found[0];
    }

    /** Clicks the right-hand ("确定") or left-hand button of the latest UiUtils.showAlert dialog. */
    public static void clickAlert(boolean right) throws Exception {
        // Requiring dialogRight to exist passes over dialogs that are not showAlert dialogs.
        waitFor("alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogRight) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(right ? R.id.dialogRight : R.id.dialogLeft);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a path of the local server as the app does (form POST) and answers the envelope. */
    public static JSONObject post(String path, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            // Only the values are URL-encoded, not the keys, and the map's iteration order decides
            // the order of the params.
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return postForm("http://127.0.0.1:" + SchoolServer.PORT + path, body.toString());
    }

    /** Posts an encoded form to a local server (the school's or the room server) and answers its JSON. */
    public static JSONObject postForm(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // For codes of 400 and above the error stream is read, so an error envelope from the
        // server is still parsed.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        }
        return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
