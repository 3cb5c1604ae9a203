/*
 * Drives the order list, the order details and the pay result screens under Robolectric against a
 * local SchoolServer that is started and reset before each test, with a logged-in mobile user.
 * Orders are made through the server's create endpoint. serverOrder then reads or edits the
 * server's own stored order JSON, to set up an expired order or to check the state after a cancel.
 * Each test registers on the default EventBus so InitEvent posts land in inits, and tearDown
 * unregisters and closes all screens so nothing carries into the next test.
 */
package com.talmedor.app.pxwx.ui.order;

import static com.talmedor.app.pxwx.ui.Screens.MOBILE;
import static com.talmedor.app.pxwx.ui.Screens.open;
import static com.talmedor.app.pxwx.ui.Screens.clickAlert;
import static com.talmedor.app.pxwx.ui.Screens.waitFor;
import static com.talmedor.app.pxwx.ui.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import localserver.SchoolServer;

/**
 * My orders, the details of one order with its cancel, and the pay result screen's ways out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyUKOrderActivityTest {
    /**
     * Its data field holds the stored orders that serverOrder searches and that tests edit in
     * place.
     */
    private SchoolServer server;
    /**
     * Collects every InitEvent posted while registered; JUnit builds a new instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<InitEvent> inits = new ArrayList<>();

    @Before
    public void setUp() {
        server = SchoolServer.start();
        server.reset();
        Screens.login(server, MOBILE);
        // EventBus only calls onEvent on registered objects; tearDown must unregister or the bus
        // would keep this instance and deliver later tests' events to it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Screens.closeAll();
    }

    /**
     * Found by EventBus through its onEvent name; the pay result test counts what arrives here.
     */
    public void onEvent(InitEvent event) {
        inits.add(event);
    }

    /**
     * Linear search of the stored orders by id that returns the live JSONObject, so put calls
     * change what the server answers; returns null when no order matches, and callers then fail on
     * the null.
     */
    private JSONObject serverOrder(String orderId) {
        for (Object o : server.data.getJSONArray("orders")) {
            if (((JSONObject) o).getString("orderId").equals(orderId)) return (JSONObject) o;
        }
        return null;
    }

    /** The rows the list shows, laid out. */
    private static List<View> rows(RecyclerView list) {
        // RecyclerView only creates child rows after a measure and layout pass; an exact 480 by
        // 4000 size leaves room for both orders, and only children holding tvOrderNum count as
        // order rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvOrderNum) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void listShowsTheNewestUnpaidOrderFirstWithItsPayButton() throws Exception {
        // Created first so it is the older order; the list is expected to put the later one on
        // top.
        UKOrder older = UKOrderConfirmActivityTest.createOrder("103");
        serverOrder(older.getOrderId()).put("expireAt", 0L); // its pay time is over
        UKOrder newest = UKOrderConfirmActivityTest.createOrder("101");

        MyUKOrderActivity a = open(MyUKOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyUKOrderActivity.class));
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.listView);
        // The list loads from the server asynchronously, so the test polls until both rows are
        // laid out before reading them.
        waitFor("two rows", () -> rows(list).size() == 2);
        View first = rows(list).get(0);
        assertEquals("订单编号：" + newest.getOrderId(), ((TextView) first.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals("等待付款", ((TextView) first.findViewById(R.id.tvState)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvOrderPay).getVisibility());
        View second = rows(list).get(1);
        assertEquals("已过期", ((TextView) second.findViewById(R.id.tvState)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvOrderSign).getVisibility());

        // paying the unpaid order opens the pay screen with it
        first.findViewById(R.id.tvOrderPay).performClick();
        // waitForStarted returns the intent the list started; the order travels in it as a
        // Serializable under key_order.
        Intent pay = waitForStarted(a, UKOrderConfirmActivity.class);
        assertEquals(newest.getOrderId(), ((UKOrder) pay.getSerializableExtra("key_order")).getOrderId());

        // signing up again for the expired one makes a new unpaid order
        second.findViewById(R.id.tvOrderSign).performClick();
        Intent again = waitForStarted(a, UKOrderConfirmActivity.class);
        UKOrder renewed = (UKOrder) again.getSerializableExtra("key_order");
        // The renewed order keeps the expired one's class, 103, but comes back unpaid (state 0)
        // under a new id.
        assertEquals(103, renewed.getUkClassId());
        assertEquals(0, renewed.getState());
        assertFalse(renewed.getOrderId().equals(older.getOrderId()));
    }

    @Test
    public void detailsCancelTheOrderOnTheServer() throws Exception {
        UKOrder order = UKOrderConfirmActivityTest.createOrder("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UKOrderDetailsActivity.class);
        intent.putExtra("data", order);
        UKOrderDetailsActivity a = open(UKOrderDetailsActivity.class, intent);
        assertEquals(order.getOrderId(), ((TextView) a.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals(order.getExpireTime(), ((TextView) a.findViewById(R.id.tvOrderPayTime)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutState0).getVisibility());

        // Cancel asks first; clickAlert(true) accepts, after which the screen finishes with
        // RESULT_OK.
        a.findViewById(R.id.tvOrderCancel).performClick();
        clickAlert(true);
        waitFor("close", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The stored state goes from 0, unpaid, to 2.
        assertEquals(2, serverOrder(order.getOrderId()).getIntValue("state"));
    }

    @Test
    public void payResultScreenLeadsBackToTheClassOrToMyOrders() throws Exception {
        Intent fail = new Intent(RuntimeEnvironment.getApplication(), UKOrderPayResultActivity.class);
        fail.putExtra(UKOrderPayResultActivity.RESULT_PAY, false);
        UKOrderPayResultActivity failed = open(UKOrderPayResultActivity.class, fail);
        // After a failed payment, tvOrder opens My Orders and finishes this screen with RESULT_OK.
        failed.findViewById(R.id.tvOrder).performClick();
        waitForStarted(failed, MyUKOrderActivity.class);
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(failed).getResultCode());

        // The same intent opens a second result screen since the first has finished; this time
        // tvCancel closes it with RESULT_CANCELED.
        UKOrderPayResultActivity retry = open(UKOrderPayResultActivity.class, fail);
        retry.findViewById(R.id.tvCancel).performClick();
        assertTrue(retry.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(retry).getResultCode());

        Intent success = new Intent(RuntimeEnvironment.getApplication(), UKOrderPayResultActivity.class);
        success.putExtra(UKOrderPayResultActivity.RESULT_PAY, true);
        UKOrderPayResultActivity paid = open(UKOrderPayResultActivity.class, success);
        // After a successful payment, back is ignored and the screen stays until a way out is
        // chosen.
        paid.onBackPressed();
        assertFalse(paid.isFinishing());
        paid.findViewById(R.id.tvClass).performClick();
        // tvClass posts exactly one InitEvent, with select index 0, before finishing with
        // RESULT_OK.
        assertEquals(1, inits.size());
        assertEquals(0, inits.get(0).getSelectIndex());
        assertTrue(paid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
    }
}
