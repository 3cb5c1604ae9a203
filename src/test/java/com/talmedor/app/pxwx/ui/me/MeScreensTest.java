/*
 * Exercises the "me" area against the local school server: the tab fragment, feedback submission,
 * the campus contact list, the about screen and the file web view. Each test resets the server and
 * logs in as MOBILE, then opens a screen through Screens.open. It then checks the screen's views,
 * the intents it starts, or what the server stored in server.data. Screens.closeAll runs after
 * each test.
 */
package com.talmedor.app.pxwx.ui.me;

import static com.talmedor.app.pxwx.ui.Screens.MOBILE;
import static com.talmedor.app.pxwx.ui.Screens.open;
import static com.talmedor.app.pxwx.ui.Screens.waitFor;
import static com.talmedor.app.pxwx.ui.Screens.waitForStarted;
import static com.talmedor.app.pxwx.ui.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UPdateClassFileBean;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.ui.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.SchoolServer;

/** Feedback, contact the campus, about, and the web view of a file. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    private SchoolServer server;

    @Before
    public void setUp() {
        server = SchoolServer.start();
        server.reset();
        Screens.login(server, MOBILE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void meTabShowsTheStudentAndOpensItsScreens() throws Exception {
        // A plain FragmentActivity hosts MeFragment so the tab can be checked outside its usual
        // screen. commitNow attaches it synchronously, so its views can be found on the next line.
        android.support.v4.app.FragmentActivity host = open(android.support.v4.app.FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        assertEquals("Test Student", ((TextView) host.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.layoutCall).getVisibility());
        // a tab page has no back
        assertEquals(View.GONE, host.findViewById(R.id.tvBack).getVisibility());
        // Each tap is expected to start its own screen: the logo opens my info, the order row
        // opens orders, and the call row opens campus contacts.
        host.findViewById(R.id.ivLogo).performClick();
        waitForStarted(host, MyInfoActivity.class);
        host.findViewById(R.id.layoutMyOrder).performClick();
        waitForStarted(host, com.talmedor.app.pxwx.ui.order.MyUKOrderActivity.class);
        host.findViewById(R.id.layoutCall).performClick();
        waitForStarted(host, ContactSchoolActivity.class);
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        FeedbackActivity a = open(FeedbackActivity.class);
        View submit = a.findViewById(R.id.btnSubmit);
        // With the field empty, Submit is disabled; entering any text enables it.
        assertFalse(submit.isEnabled());
        ((EditText) a.findViewById(R.id.etFeedback)).setText("希望增加夜间模式");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitForToast("反馈成功！");
        assertTrue(a.isFinishing());
        // The server keeps each submission in the "feedback" array. One entry holding the text,
        // mobile and student code shows the request carried all three.
        JSONArray feedback = server.data.getJSONArray("feedback");
        assertEquals(1, feedback.size());
        assertEquals("希望增加夜间模式", feedback.getJSONObject(0).getString("feedback"));
        assertEquals(MOBILE, feedback.getJSONObject(0).getString("mobile"));
        assertEquals("S1001", feedback.getJSONObject(0).getString("studentCode"));
    }

    @Test
    public void campusesOfTheSchoolAreListedAndCalled() throws Exception {
        ContactSchoolActivity a = open(ContactSchoolActivity.class);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        final List<View> rows = new ArrayList<>();
        // Rows arrive asynchronously, and RecyclerView only creates children after a measure and
        // layout. Each poll therefore lays the list out at 480 by 4000 pixels, tall enough for
        // every row, and collects the children holding a campus name until exactly three are
        // found.
        waitFor("campus rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.tvSchoolName) != null) rows.add(list.getChildAt(i));
            }
            return rows.size() == 3;
        });
        assertEquals("中关村校区", ((TextView) rows.get(0).findViewById(R.id.tvSchoolName)).getText().toString());
        rows.get(0).findViewById(R.id.ivCallPhone).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // The first campus has a number, so the tap is expected to place a call to its tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:010-62000001"), call.getData());

        // The third campus is expected to have no phone number, so its tap shows a toast instead
        // of starting a call.
        rows.get(2).findViewById(R.id.ivCallPhone).performClick();
        waitForToast("校区电话号码为空");
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity a = open(AboutActivity.class);
        // The trailing spaces are part of the label text the screen is expected to show.
        assertEquals("当前版本1.0.0   ", ((TextView) a.findViewById(R.id.tvVersionName)).getText().toString());
    }

    @Test
    public void webViewShowsTheFileAndSharesIt() throws Exception {
        UPdateClassFileBean file = new UPdateClassFileBean();
        file.setFileFullUrl("uk/files/101/701.pdf");
        file.setFileErpName("数学冲刺讲义");
        // The web view gets a preview URL, a title and the file bean as extras; the bean is what
        // sharing later reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedWebViewActivity.class);
        String url = "http://127.0.0.1:18080/uki/api/ukClassFile/gotoPreview?fileId=701";
        intent.putExtra(AdvancedWebViewActivity.URL, url);
        intent.putExtra(AdvancedWebViewActivity.TITLE, "数学冲刺讲义");
        intent.putExtra(AdvancedWebViewActivity.DATA_UPDATE, file);
        AdvancedWebViewActivity a = open(AdvancedWebViewActivity.class, intent);
        assertEquals("数学冲刺讲义", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        // The WebView shadow records the last URL it was asked to load, which must be the preview
        // URL unchanged.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());

        a.findViewById(R.id.ivRight).performClick();
        Intent share = waitForStarted(a, ShareActivity.class);
        // The share URL is expected to end with the file's path and its name, joined by
        // "&fileName=".
        assertTrue(share.getStringExtra("url").endsWith("uk/files/101/701.pdf&fileName=数学冲刺讲义"));
        assertEquals("数学冲刺讲义", ((UPdateClassFileBean) share.getSerializableExtra("data_update")).getFileErpName());
    }
}
