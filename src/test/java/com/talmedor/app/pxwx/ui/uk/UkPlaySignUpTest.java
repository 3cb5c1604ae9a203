/*
 * Robolectric check of signing up on the recorded course page. It logs in through Screens.login
 * rather than UkTestSupport, fetches class 101 over HTTP and launches the page unpaid. It then
 * taps sign-up and reads the order carried in the pay screen's intent.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.Screens.MOBILE;
import static com.talmedor.app.pxwx.ui.Screens.post;
import static com.talmedor.app.pxwx.ui.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.ui.order.UKOrderConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import localserver.SchoolServer;

/** Signing up on a course page makes an unpaid order at the class price and opens its pay screen. */
@RunWith(RobolectricTestRunner.class)
public class UkPlaySignUpTest {
    private SchoolServer server;

    @Before
    public void setUp() {
        server = SchoolServer.start();
        // reset returns the server to its seed data, so orders left by other tests are dropped and
        // the final count of 1 counts only this test's order.
        server.reset();
        Screens.login(server, MOBILE);
    }

    @Test
    public void signUpOpensThePayScreenWithAnUnpaidOrder() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("studentId", "1001");
        p.put("classId", "101");
        // The class comes from the same endpoint the app calls, parsed from its data field, and
        // not from seed data as in UkPlayActivityTest.classInfo.
        UKClassInfo info = JSON.parseObject(post("/uki/api/ukClass/getUkClass", p).getString("data"), UKClassInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UkPlayActivity.class);
        intent.putExtra(UkPlayActivity.KEY_DATA, info);
        intent.putExtra(UkPlayActivity.KEY_ISPAY, false);
        // Built directly with Robolectric, so this activity is not in UkTestSupport's started
        // list.
        UkPlayActivity a = Robolectric.buildActivity(UkPlayActivity.class, intent).setup().get();

        a.findViewById(R.id.tvSignUp).performClick();
        Intent pay = waitForStarted(a, UKOrderConfirmActivity.class);
        UKOrder order = (UKOrder) pay.getSerializableExtra(UKOrderConfirmActivity.KEY_ORDERVO);
        // State 0 is an unpaid order here, against state 1, which buy writes for a paid one; price
        // 199 and 199.00 match the class's ¥199.00.
        assertEquals(0, order.getState());
        assertEquals(101, order.getUkClassId());
        assertEquals(199, order.getPrice());
        assertEquals("199.00", order.getPriceStr());
        assertEquals(1, server.data.getJSONArray("orders").size());
    }
}
