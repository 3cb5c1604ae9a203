/*
 * Tests the pay screen of an unpaid order against a local SchoolServer, checking each outcome both
 * on screen and in the server's stored order. createOrder posts to the order create endpoint as
 * the course page does and is shared with MyUKOrderActivityTest; open waits for the countdown
 * before a test acts. WeChat replies go through the WeChat SDK's own message channel into
 * WXPayEntryActivity, so they reach the screen the way a real reply would. A payment counts only
 * when a test has first marked the stored order paid; the payment tests without that step expect
 * the order to stay unpaid and no UKBuyEvent.
 */
package com.talmedor.app.pxwx.ui.order;

import static com.talmedor.app.pxwx.ui.Screens.MOBILE;
import static com.talmedor.app.pxwx.ui.Screens.clickAlert;
import static com.talmedor.app.pxwx.ui.Screens.post;
import static com.talmedor.app.pxwx.ui.Screens.waitFor;
import static com.talmedor.app.pxwx.ui.Screens.waitForStarted;
import static com.talmedor.app.pxwx.ui.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.utils.WeChatPayUtil;
import com.talmedor.app.pxwx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import localserver.SchoolServer;

/**
 * The pay screen of an unpaid order: both providers answer unpaid here (no WeChat app; the Alipay
 * stand-in), leaving asks to cancel the order on the server, and only the server's state — set by
 * a test — makes a payment count.
 */
@RunWith(RobolectricTestRunner.class)
public class UKOrderConfirmActivityTest {
    private SchoolServer server;
    /**
     * Collects UKBuyEvent posts; an empty list after a provider says success means the app did not
     * treat the class as bought.
     */
    private final List<UKBuyEvent> bought = new ArrayList<>();

    @Before
    public void setUp() {
        server = SchoolServer.start();
        server.reset();
        Screens.login(server, MOBILE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Screens.closeAll();
    }

    public void onEvent(UKBuyEvent event) {
        bought.add(event);
    }

    /** An unpaid order of the class, created as the course page creates it. */
    static UKOrder createOrder(String classId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("studentId", "1001");
        p.put("mobile", MOBILE);
        p.put("classId", classId);
        p.put("source", "2");
        JSONObject answer = post("/uki/api/order/create", p);
        // The full answer is the assertion message, so a failed create shows what the server said;
        // status 1 is success and isPaid 0 confirms the new order starts unpaid.
        assertEquals(answer.toJSONString(), 1, answer.getIntValue("status"));
        assertEquals(0, answer.getJSONObject("data").getIntValue("isPaid"));
        // The order arrives as a JSON string inside data, so it is parsed a second time into
        // UKOrder.
        return JSON.parseObject(answer.getJSONObject("data").getString("order"), UKOrder.class);
    }

    /**
     * Same lookup as in MyUKOrderActivityTest: it returns the live stored JSONObject, or null when
     * no order has the id.
     */
    private JSONObject serverOrder(String orderId) {
        for (Object o : server.data.getJSONArray("orders")) {
            if (((JSONObject) o).getString("orderId").equals(orderId)) return (JSONObject) o;
        }
        return null;
    }

    private UKOrderConfirmActivity open(UKOrder order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UKOrderConfirmActivity.class);
        intent.putExtra(UKOrderConfirmActivity.KEY_ORDERVO, order);
        final UKOrderConfirmActivity a = Screens.open(UKOrderConfirmActivity.class, intent);
        // A countdown such as 15分0秒 or 14分59秒 matches 1[45]分\d+秒, which shows the screen has
        // loaded the fresh order and started counting; acting before that could reach a screen
        // that is not ready.
        waitFor("count-down", () -> ((TextView) a.findViewById(R.id.tvOrderPayTime)).getText().toString().matches("1[45]分\\d+秒"));
        return a;
    }

    private static void pay(Activity a, int box) {
        ((CheckBox) a.findViewById(box)).setChecked(true);
        a.findViewById(R.id.tvOrderPay).performClick();
    }

    /** WeChat's answer as the WeChat app sends it to the app's wxapi.WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) throws Exception {
        // errCode is the only field a test varies, switching between user cancel and success.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.talmedor.app.pxwx";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        // content carries the app id from WeChatPayUtil, so the reply names this app.
        args.content = "weixin://sendresp?appid=" + WeChatPayUtil.APP_ID;
        args.bundle = bundle;
        // WeChat starts the entry activity of the app's package with its message
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric does not really start the activity but records the intent, so the test takes
        // that intent and builds WXPayEntryActivity from it.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("WeChat's channel sent nothing", sent);
        // The entry activity passes the reply on and finishes at once; idling the main looper then
        // runs what it posted, so the pay screen has reacted before the next assertions.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmShowsOrderAndCountdown() throws Exception {
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        assertEquals("¥199.00", ((TextView) a.findViewById(R.id.tvOrderMoney)).getText().toString());
        assertEquals("预约报名成功，请在", ((TextView) a.findViewById(R.id.tvOrderPayDesPre)).getText().toString());
        // the class card comes from the class path
        waitFor("class card", () -> a.findViewById(R.id.tvClassName) != null);
        assertEquals("小升初数学冲刺", ((TextView) a.findViewById(R.id.tvClassName)).getText().toString());
        // Nothing is ticked yet, so pay only asks for a method.
        a.findViewById(R.id.tvOrderPay).performClick();
        waitForToast("请选择支付方式");
    }

    @Test
    public void weChatWithoutTheAppSaysSoAndTheOrderStaysUnpaid() throws Exception {
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        pay(a, R.id.cb_weixin);
        waitForToast("系统没有检测到您的微信APP，请您先去安装吧");
        // The button is enabled again and the screen stays open, so the user can pick another
        // method.
        assertTrue(a.findViewById(R.id.tvOrderPay).isEnabled());
        assertFalse(a.isFinishing());
        assertEquals(0, serverOrder(order.getOrderId()).getIntValue("state"));
    }

    @Test
    public void weChatAnswersReachTheScreenButOnlyTheServerSaysPaid() throws Exception {
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        ((CheckBox) a.findViewById(R.id.cb_weixin)).setChecked(true);

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        waitForToast("用户取消");
        // A user cancel also unticks the WeChat box, so a new choice is needed before paying.
        assertFalse(((CheckBox) a.findViewById(R.id.cb_weixin)).isChecked());

        // WeChat says paid, the server does not: the fail screen, the class stays locked
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Intent result = waitForStarted(a, UKOrderPayResultActivity.class);
        // The lookup defaults to true, so a missing extra fails this check instead of passing it.
        assertFalse(result.getBooleanExtra(UKOrderPayResultActivity.RESULT_PAY, true));
        assertTrue(bought.isEmpty());
        assertEquals(0, serverOrder(order.getOrderId()).getIntValue("state"));
    }

    @Test
    public void aliPayAfterWeChatWasTickedShowsTheFailScreenWhenUnpaid() throws Exception {
        // Reflection over PayTask's public methods: a getVersion method means the SDK's own class
        // was loaded, and the test stops before any payment is tried.
        for (java.lang.reflect.Method m : com.alipay.sdk.app.PayTask.class.getMethods()) {
            // the SDK's own PayTask would go to Alipay's hosts: only the stand-in may answer here
            if (m.getName().equals("getVersion")) fail("the Alipay SDK's PayTask precedes the stand-in on the class path");
        }
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        // switching from WeChat to Alipay keeps Alipay as the method
        ((CheckBox) a.findViewById(R.id.cb_weixin)).setChecked(true);
        pay(a, R.id.cb_zhifubao);
        Intent result = waitForStarted(a, UKOrderPayResultActivity.class);
        assertFalse(result.getBooleanExtra(UKOrderPayResultActivity.RESULT_PAY, true));
        // After the unpaid Alipay result the box is unticked as well.
        assertFalse(((CheckBox) a.findViewById(R.id.cb_zhifubao)).isChecked());
        assertTrue(bought.isEmpty());
        assertEquals(0, serverOrder(order.getOrderId()).getIntValue("state"));
        // back from the fail screen the order can be paid again
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.tvOrderPay).isEnabled());
    }

    @Test
    public void leavingAsksAndCancelsTheOrderOnTheServer() throws Exception {
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        // onKeyDown is called directly with BACK to reach the screen's own back handling, which
        // asks before leaving.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickAlert(false); // 取消: stays
        assertFalse(a.isFinishing());
        assertEquals(0, serverOrder(order.getOrderId()).getIntValue("state"));

        // tvBack goes through the same question; accepting it cancels the order on the server and
        // finishes with RESULT_OK.
        a.findViewById(R.id.tvBack).performClick();
        clickAlert(true);
        waitFor("close", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, serverOrder(order.getOrderId()).getIntValue("state"));
    }

    @Test
    public void businessErrorLeavesThePayButtonUsable() throws Exception {
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        // With the stored list empty, the pay request gets the server's error message, which the
        // screen shows as a toast.
        server.data.getJSONArray("orders").clear(); // the server no longer knows the order
        pay(a, R.id.cb_weixin);
        waitForToast("订单不存在");
        assertTrue(a.findViewById(R.id.tvOrderPay).isEnabled());
    }

    @Test
    public void anOrderPaidOnTheServerMakesTheClassBought() throws Exception {
        UKOrder order = createOrder("101");
        UKOrderConfirmActivity a = open(order);
        ((CheckBox) a.findViewById(R.id.cb_weixin)).setChecked(true);
        // the payment provider's notice reaches the school's server: here only a test sets it
        JSONObject stored = serverOrder(order.getOrderId());
        // This must happen before WeChat's success arrives, because the screen decides paid or
        // failed from the server's answer.
        stored.put("state", 1);
        stored.put("stateStr", "已完成");
        stored.put("payType", "1");

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Intent result = waitForStarted(a, UKOrderPayResultActivity.class);
        assertTrue(result.getBooleanExtra(UKOrderPayResultActivity.RESULT_PAY, false));
        // Exactly one UKBuyEvent, carrying class 101.
        assertEquals(1, bought.size());
        assertEquals(101, bought.get(0).getClassId());

        // signing up again answers paid, and the class path answers isPay
        Map<String, String> p = new HashMap<>();
        // No mobile this time: studentId and classId are the only parameters both endpoints get.
        p.put("studentId", "1001");
        p.put("classId", "101");
        assertEquals(1, post("/uki/api/order/create", p).getJSONObject("data").getIntValue("isPaid"));
        assertEquals(1, post("/uki/api/ukClass/getUkClass", p).getJSONObject("data").getIntValue("isPay"));
    }
}
