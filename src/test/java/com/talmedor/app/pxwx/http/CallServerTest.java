/*
 * Sends real requests through HttpRequest and CallServer to the local SchoolServer and records
 * every listener callback together with its thread. The tests assert the exact callback order for
 * a good login, a wrong password, a version check and an unreachable port. Recorder.await polls
 * because the request runs on another thread and the callbacks only run when the main looper is
 * idled. setUp starts the server and resets its data, so each test sees the seed state.
 */
package com.talmedor.app.pxwx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localserver.SchoolServer;

/**
 * HttpRequest -> CallServer -> the local server -> the listener, called on the main thread with
 * onSucceed (success or business failure) and then onFinish, as the login and version check use it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServerTest {
    private SchoolServer server;

    @Before
    public void setUp() {
        server = SchoolServer.start();
        // reset restores the seed data, which matters because the version test writes versionCode
        // 99 into the server's data.
        server.reset();
    }

    /** Records the calls and whether each came on the main thread. */
    static class Recorder<T> implements IHttpListener<T> {
        /**
         * The what value whose finish call ends await.
         */
        final int what;
        final List<String> calls = new ArrayList<>();
        final List<Result<T>> results = new ArrayList<>();
        /**
         * Starts true and is ANDed on every callback, so a single call off the main thread leaves
         * it false for the rest of the test.
         */
        boolean allOnMain = true;

        Recorder(int what) {
            this.what = what;
        }

        private void record(String call) {
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(call);
        }

        @Override
        public void onSucceed(int what, Result<T> result) {
            record("succeed " + what);
            results.add(result);
        }

        @Override
        public void onFinish(int what) {
            record("finish " + what);
        }

        @Override
        public void onFailed(int what) {
            record("failed " + what);
        }

        /** Lets the worker finish and idles the main looper until onFinish came. */
        void await() throws InterruptedException {
            // Up to 500 rounds of 10 ms, about five seconds, stopping as soon as "finish" with
            // this what is recorded. On timeout it returns quietly, and the assertions on calls
            // that follow then fail.
            for (int i = 0; i < 500 && !calls.contains("finish " + what); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Builds the form parameters of a login request.
     */
    private static HashMap<String, String> login(String mobile, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        return params;
    }

    @Test
    public void loginAnswersReachTheListenerOnTheMainThread() throws Exception {
        Recorder<User> ok = new Recorder<>(HttpConfig.PXWXUSER_LOGIN.getWhat());
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_LOGIN, login("13800000001", "abc123"), ok, User.class);
        ok.await();
        // The expected strings contain the what of PXWXUSER_LOGIN, 358, so changing that id in
        // HttpConfig changes them too.
        assertEquals("[succeed 358, finish 358]", ok.calls.toString());
        assertTrue(ok.allOnMain);
        assertTrue(ok.results.get(0).isSucceed());
        User user = ok.results.get(0).getResult();
        assertEquals(1001, user.getStu_ukid());
        assertEquals("13800000001", user.getMobile());

        Recorder<User> wrong = new Recorder<>(HttpConfig.PXWXUSER_LOGIN.getWhat());
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_LOGIN, login("13800000001", "wrong1"), wrong, User.class);
        wrong.await();
        // A wrong password still arrives through onSucceed and not onFailed. The failure is
        // carried inside the Result.
        assertEquals("[succeed 358, finish 358]", wrong.calls.toString());
        assertFalse(wrong.results.get(0).isSucceed());
        assertEquals("用户名或密码错误", wrong.results.get(0).getErrorMessage());
    }

    @Test
    public void versionCheckAsksTheLocalServer() throws Exception {
        // The server's answer is set to versionCode 99, so reading 99 back shows the value came
        // from this server.
        server.data.getJSONObject("version").put("versionCode", 99);
        // Pointed at the update host the way LoginUtil.getAppVersion does, whatever ran before.
        HttpConfig.HTTP_GET_VERSION.setAction(RuntimeEnvironment.getApplication().getString(R.string.appUpdateHost) + "/appUpdate/version.json");
        Recorder<String> version = new Recorder<>(HttpConfig.HTTP_GET_VERSION.getWhat());
        HttpRequest.requestHTTPServer(HttpConfig.HTTP_GET_VERSION, new HashMap<String, String>(), version);
        version.await();
        assertEquals("[succeed 301, finish 301]", version.calls.toString());
        JSONObject answer = JSON.parseObject(version.results.get(0).getResult());
        assertEquals(99, answer.getIntValue("versionCode"));
        assertTrue(version.allOnMain);
    }

    @Test
    public void unreachableServerEndsInOnFailedThenOnFinish() throws Exception {
        // Nothing listens on port 1 of localhost, so the connection fails. The listener then gets
        // onFailed followed by onFinish, with no onSucceed. The what of 1 only has to match what
        // is passed to add.
        Recorder<String> down = new Recorder<>(1);
        StringRequest request = new StringRequest("http://127.0.0.1:1/user/login", com.yolanda.nohttp.RequestMethod.POST,
                new ERPPXWXSignStrategy());
        // CallServer is called directly so the request can carry a URL pointing at the closed
        // port.
        CallServer.getInstance().add(1, request, down);
        down.await();
        assertEquals("[failed 1, finish 1]", down.calls.toString());
        assertTrue(down.allOnMain);
    }
}
