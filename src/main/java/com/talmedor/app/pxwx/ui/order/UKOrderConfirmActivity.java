/*
 * Shows a pending course order and takes the user through paying it with WeChat or Alipay. On
 * create it reads the order and optional class info from the launching intent, asks the server how
 * many seconds remain to pay, and renders a class card plus the price. The pay button first asks
 * the server for the order's pay state: a paid order finishes the screen, and an unpaid one gets
 * signed payment parameters that go to the WeChat or Alipay helper. The SDK outcome comes back
 * through PayEvent for WeChat or PreviewHandler for Alipay, and either path checks the state with
 * the server again before opening the result screen. Back presses go through a cancel flow that
 * checks the order is still unpaid, then asks the user to confirm.
 */
package com.talmedor.app.pxwx.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ali.PayResult;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.bean.WeChatVo;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.events.OrderRefreshEvent;
import com.talmedor.app.pxwx.events.PayEvent;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.utils.AliPayUtil;
import com.talmedor.app.pxwx.utils.DateUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.utils.WeChatPayUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Also listens to both pay-method checkboxes, so onCheckedChanged can keep them mutually exclusive
 * and keep payType in step with them.
 */
public class UKOrderConfirmActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private LinearLayout layoutClass;
    private TextView tvOrderMoney;
    private TextView tvOrderPayTime;
    private LinearLayout layoutState0;
    private TextView tvOrderPay;
    private CheckBox cb_weixin;
    private CheckBox cb_zhifubao;

    /**
     * Intent extra that must hold a serializable UKOrder; initData reads it and dereferences it
     * without a null check.
     */
    public static final String KEY_ORDERVO = "key_order";
    public static final String KEY_CLASS_ID = "key_uk_id";
    /**
     * Optional serializable UKClassInfo extra; when it is absent, initData fetches the class info
     * from the server instead.
     */
    public static final String KEY_CLASS_LIST = "key_uk_info";
    /**
     * Order being paid. The countdown writes its surplusSecond on every tick, and the pay button
     * reads it to decide whether the order can still be paid.
     */
    private UKOrder orderVo;

    /**
     * Stays null unless startTimer receives a positive number of seconds. The pay button treats
     * null as "remaining time unknown" and still queries the server, while a non-null timer at
     * zero seconds means the order has expired.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Server pay-type codes; the same values appear as the literals passed to getPayState and as
     * payType choices 1 and 2.
     */
    private static final String PAY_TYPE_ALIPAY = "2";
    private static final String PAY_TYPE_WECHAT = "1";
    /**
     * Request code for the result screen; onActivityResult finishes this screen when that screen
     * returns RESULT_OK under this code.
     */
    private static final int REQUEST_CODE_ORDER_PAY_RESULT = 10;
    /**
     * Set before the cancel-flow state query is sent and cleared in its onFinish, so repeated back
     * presses while the query is pending send no second query.
     */
    private boolean hasCancelRequst = false;//是否执行过取消请求
    /**
     * 0 means no method chosen, 1 WeChat, 2 Alipay. onCheckedChanged sets it, and it goes back to
     * 0 after a cancelled or failed payment.
     */
    private int payType = 0;
    private TextView tvOrderPayDesPre;
    private TextView tvOrderPayDesNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are attached to them, and initData runs last because it
        // writes into those views and starts network requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uk_order_confirm);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitle("支付");
        layoutClass = (LinearLayout) findViewById(R.id.layoutClass);
        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        tvOrderPayTime = (TextView) findViewById(R.id.tvOrderPayTime);
        layoutState0 = (LinearLayout) findViewById(R.id.layoutState0);
        tvOrderPay = (TextView) findViewById(R.id.tvOrderPay);
        cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
        cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
        tvOrderPayDesPre = (TextView) findViewById(R.id.tvOrderPayDesPre);
        tvOrderPayDesNext = (TextView) findViewById(R.id.tvOrderPayDesNext);

    }

    private void initListener() {
        // Both boxes report to this activity, which unchecks the other box whenever one is
        // checked.
        cb_weixin.setOnCheckedChangeListener(this);
        cb_zhifubao.setOnCheckedChangeListener(this);
        tvOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on the chosen method; case 0 only prompts the user to choose a
                // payment method.
                switch (payType){
                    case 0:
                        UiUtils.showToastSafe("请选择支付方式");
                        break;
                    case 1:
                        // Disabled so a second tap cannot start another query while this one is
                        // pending; every listener branch and the expiry branch turn it back on.
                        tvOrderPay.setEnabled(false);
                        // A running timer with seconds left means the order is still payable. With
                        // 90 seconds left, the state is queried; once the timer has ticked to 0,
                        // control falls to the else branch and the order is reported expired.
                        if(mCountDownTimer!=null&&orderVo.getSurplusSecond()>0) {
                            showLoadingDialog();
                            HashMap<String, String> param = new HashMap<>();
                            param.put("orderId", orderVo.getOrderId());
                            HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Result<String> t) {
                                    tvOrderPay.setEnabled(true);
                                    if (!t.isSucceed()) {
                                        UiUtils.showToastSafe(t.getErrorMessage());
                                    } else {
                                        // State 1 means the order is already paid. The screen then
                                        // reports "init" to its caller and finishes; any other
                                        // state goes on to start a WeChat payment.
                                        int state = JSON.parseObject(t.getResult()).getIntValue("state");
                                        if (state == 1) {//点击支付的时候支付成功
                                            // OrderRefreshEvent(-1) lets order lists elsewhere
                                            // reload now that this order is paid.
                                            EventBus.getDefault().post(new OrderRefreshEvent(-1));
                                            Intent intent = new Intent();
                                            intent.putExtra("type", "init");
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        } else {
                                            useWXPay();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what) {
                                    tvOrderPay.setEnabled(true);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onFinish(int what) {
                                    dismissLoadingDialog();
                                }
                            });
                        }else{
                            // No timer means the remaining time could not be loaded or was not
                            // positive, so the server's pay state decides instead of the local
                            // clock.
                            if(mCountDownTimer==null){
                                showLoadingDialog();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderId", orderVo.getOrderId());
                                HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Result<String> t) {
                                        tvOrderPay.setEnabled(true);
                                        if (!t.isSucceed()) {
                                            UiUtils.showToastSafe(t.getErrorMessage());
                                        } else {
                                            int state = JSON.parseObject(t.getResult()).getIntValue("state");
                                            if (state == 1) {//点击支付的时候支付成功
                                                EventBus.getDefault().post(new OrderRefreshEvent(-1));
                                                Intent intent = new Intent();
                                                intent.putExtra("type", "init");
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            } else {
                                                useWXPay();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what) {
                                        tvOrderPay.setEnabled(true);
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onFinish(int what) {
                                        dismissLoadingDialog();
                                    }
                                });
                            }else{
                                // The timer exists but has reached zero, so the order has expired
                                // and no request is sent.
                                UiUtils.makeText("该订单已经过期，请重新选班支付！");
                                tvOrderPay.setEnabled(true);
                            }
                        }
                        break;
                    // Alipay branch with the same expiry and already-paid checks as the WeChat
                    // branch, ending in useAliPay.
                    case 2:
                        tvOrderPay.setEnabled(false);
                        // Same rule as the WeChat branch: a running timer with seconds left means
                        // the state is checked before paying.
                        if(mCountDownTimer!=null&&orderVo.getSurplusSecond()>0) {
                            showLoadingDialog();
                            HashMap<String, String> param = new HashMap<>();
                            param.put("orderId", orderVo.getOrderId());
                            HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Result<String> t) {
                                    tvOrderPay.setEnabled(true);
                                    if (!t.isSucceed()) {
                                        UiUtils.showToastSafe(t.getErrorMessage());
                                    } else {
                                        int state = JSON.parseObject(t.getResult()).getIntValue("state");
                                        if (state == 1) {//点击支付的时候支付成功
                                            EventBus.getDefault().post(new OrderRefreshEvent(-1));
                                            Intent intent = new Intent();
                                            intent.putExtra("type", "init");
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        } else {
                                            // The order is still unpaid, so an Alipay payment is
                                            // started.
                                            useAliPay();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what) {
                                    tvOrderPay.setEnabled(true);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onFinish(int what) {
                                    dismissLoadingDialog();
                                }
                            });
                        }else{
                            // As in the WeChat branch, a null timer means the server's state is
                            // queried anyway.
                            if(mCountDownTimer==null) {
                                showLoadingDialog();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderId", orderVo.getOrderId());
                                HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Result<String> t) {
                                        tvOrderPay.setEnabled(true);
                                        if (!t.isSucceed()) {
                                            UiUtils.showToastSafe(t.getErrorMessage());
                                        } else {
                                            int state = JSON.parseObject(t.getResult()).getIntValue("state");
                                            if (state == 1) {//点击支付的时候支付成功
                                                EventBus.getDefault().post(new OrderRefreshEvent(-1));
                                                Intent intent = new Intent();
                                                intent.putExtra("type", "init");
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            } else {
                                                useAliPay();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what) {
                                        tvOrderPay.setEnabled(true);
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onFinish(int what) {
                                        dismissLoadingDialog();
                                    }
                                });
                            }else{
                                UiUtils.makeText("该订单已经过期，请重新选班支付！");
                                tvOrderPay.setEnabled(true);
                            }
                        }
                        break;
                }

            }
        });

        // The title-bar back view goes through the same cancel flow as the hardware back key, so
        // leaving never skips the unpaid-order check.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks the server for Alipay order data for this student and order, then hands the result
     * string to AliPayUtil. The SDK outcome arrives later as a message to a new PreviewHandler.
     */
    private void useAliPay() {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        // Concatenating with "" turns the student id into the string the parameter map needs.
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        param.put("orderId", orderVo.getOrderId());
        HttpRequest.requestPXJYServer(HttpConfig.PAYMENT_UK_ORDER_A_LI, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // Dismissed before the SDK is launched, so the SDK's own screen is not covered by
                // the loading dialog.
                dismissLoadingDialog();
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                } else {
                    AliPayUtil.getInstance().aliPay(context, t.getResult(), new PreviewHandler());
                }
            }

            @Override
            public void onFailed(int what) {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * Checks that WeChat is installed and supports payment before showing the loading dialog. It
     * then fetches prepay fields from the server and sends the pay request; the outcome arrives
     * later as a PayEvent.
     */
    private void useWXPay() {
        // init must run before the installed and supported checks, which query the same singleton.
        WeChatPayUtil.getInstance().init(context);
        if (!WeChatPayUtil.getInstance().isWXAppInstalled()) {
            UiUtils.showToastSafe("系统没有检测到您的微信APP，请您先去安装吧");
            return;
        }

        if (!WeChatPayUtil.getInstance().isWXAppSupported()) {
            UiUtils.showToastSafe("系统检测您的微信APP暂不支持支付功能，请您安装最新版的微信APP");
            return;
        }
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        param.put("orderId", orderVo.getOrderId());
        HttpRequest.requestPXJYServer(HttpConfig.PAYMENT_UK_ORDER_WE_CHAT, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (!t.isSucceed()) {
                    UiUtils.showToastSafe(t.getErrorMessage());
                } else {
                    // The server result is parsed into WeChatVo, whose prepay id, partner id,
                    // nonce, timestamp and signature are passed to sendPayReq in that order.
                    WeChatVo weChatVo = JSON.parseObject(t.getResult(), WeChatVo.class);
                    WeChatPayUtil.getInstance().sendPayReq(weChatVo.getPrepayid(), weChatVo.getPartnerid(),
                            weChatVo.getNoncestr(), weChatVo.getTimestamp(), weChatVo.getSign());
                }
            }

            @Override
            public void onFailed(int what) {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Checks with the server whether a payment really completed after an SDK reported back.
     * payType is "1" for WeChat and "2" for Alipay, as the callers pass it. State 1 opens the
     * success screen and any other state opens the failure screen; a network failure also shows
     * failure.
     */
    private void getPayState(String payType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderVo.getOrderId());
        param.put("payType", payType);//1 wx,2 a li
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                } else {
                    int state = JSON.parseObject(t.getResult()).getIntValue("state");
                    if (state == 1) {//1 已支付
                        paySuccess();
                    } else {
                        payFail();
                    }
                }
            }

            @Override
            public void onFailed(int what) {
                dismissLoadingDialog();
                payFail();
            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }

    private void paySuccess() {
        // Notifies listeners that class getUkClassId was bought before the success screen opens.
        EventBus.getDefault().post(new UKBuyEvent(1,true,orderVo.getUkClassId()));
        Intent intent = new Intent(UKOrderConfirmActivity.this, UKOrderPayResultActivity.class);
        intent.putExtra("result_pay", true);
        // Started for a result so that a RESULT_OK from the result screen lets onActivityResult
        // finish this screen as well.
        startActivityForResult(intent, REQUEST_CODE_ORDER_PAY_RESULT);
    }

    /**
     * Opens the result screen in failure mode under the same request code as paySuccess.
     */
    private void payFail() {
        Intent intent = new Intent(UKOrderConfirmActivity.this, UKOrderPayResultActivity.class);
        intent.putExtra("result_pay", false);
        startActivityForResult(intent, REQUEST_CODE_ORDER_PAY_RESULT);
    }

    /**
     * Before cancelling, asks the server for the pay state, because a payment may have gone
     * through after the screen was shown. A paid order goes straight to the success screen and
     * this one closes; an unpaid one asks the user to confirm the cancel.
     */
    private void cancelOrder() {
        if (!hasCancelRequst) {
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<>();
            param.put("orderId", orderVo.getOrderId());
            // Set before the request is sent and cleared in onFinish, which runs after either
            // success or failure.
            hasCancelRequst = true;
            HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>() {
                @Override
                public void onSucceed(int what, Result<String> t) {
                    if (!t.isSucceed()) {
                        UiUtils.showToastSafe("订单取消失败");
                    } else {
                        // state 1 表示订单已支付
                        int state = JSON.parseObject(t.getResult()).getIntValue("state");
                        if (state == 1) {
                            // Same purchase broadcast as paySuccess, followed by InitEvent(2) for
                            // other listeners.
                            EventBus.getDefault().post(new UKBuyEvent(1,true,orderVo.getUkClassId()));
                            Intent intent = new Intent(context, UKOrderPayResultActivity.class);
                            intent.putExtra("result_pay", true);
                            EventBus.getDefault().post(new InitEvent(2));
                            // Request code 0 and an immediate finish mean this screen does not
                            // wait for the result screen's answer.
                            startActivityForResult(intent,0);
                            finish();
                        } else {
                            confirmCancel();//询问是否取消订单
                        }
                    }
                }

                @Override
                public void onFailed(int what) {
                    dismissLoadingDialog();
                      UiUtils.showToastSafe("订单取消失败");
                }

                @Override
                public void onFinish(int what) {
                    dismissLoadingDialog();
                    hasCancelRequst = false;
                }
            });
        }
    }

    /**
     * Shows a two-button alert. Only the dialogRight button sends CANCEL_UK_ORDER; the other
     * button makes no request here. A successful cancel returns RESULT_OK without data to the
     * caller and closes the screen.
     */
    private void confirmCancel() {
        UiUtils.showAlert(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialogRight:
                        showLoadingDialog();
                        HashMap<String, String> param = new HashMap<>();
                        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
                        param.put("orderId", orderVo.getOrderId());
                        HttpRequest.requestPXJYServer(HttpConfig.CANCEL_UK_ORDER, param, new IHttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Result<String> t) {
                                if (!t.isSucceed()) {
                                    UiUtils.makeText(t.getErrorMessage());
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailed(int what) {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onFinish(int what) {
                                dismissLoadingDialog();
                            }
                        });
                        break;
                }
            }
        }, "离开当前页面，订单将被取消，确定要离开吗", new String[]{"取消", "确定"});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled (repeat count 0). Returning true stops the default
        // finish, so the cancel flow decides whether the screen closes; held-key repeats go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelOrder();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fallback when the intent carries no class info: loads the class by id for the current
     * student and adds its card when the result parses. If the request fails, no card is shown.
     */
    public void getUKClassInfo(String classId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("classId", classId);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_INFO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // A null parse result adds no card.
                UKClassInfo classInfo = JSON.parseObject(t.getResult(), UKClassInfo.class);
                if (classInfo != null) {
                    layoutClass.addView(getUKClassView(classInfo));
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // orderVo must be assigned before getSpurTime, which reads its order id.
        orderVo = (UKOrder) intent.getSerializableExtra(UKOrderConfirmActivity.KEY_ORDERVO);
        // Runs asynchronously; the expire time set just below shows until the countdown, or the
        // fallback text, replaces it.
        getSpurTime();
        UKClassInfo ukClassInfo = (UKClassInfo) intent.getSerializableExtra(UKOrderConfirmActivity.KEY_CLASS_LIST);
        // Loads the Arial font from assets and uses it for the price.
        Typeface moneyFont = Typeface.createFromAsset(BaseApplicationLike.getContext().getAssets(), "font/Arial.ttf");
        layoutState0.setVisibility(View.VISIBLE);
        tvOrderPayTime.setText(orderVo.getExpireTime());
        tvOrderMoney.setTypeface(moneyFont);
        // The price is shown as "¥" followed by the order's price string, for example ¥199.
        tvOrderMoney.setText("¥" + orderVo.getPriceStr());
        // Builds the class card from the intent's class info when present; otherwise it fetches
        // the class from the server.
        if (ukClassInfo != null) {
            layoutClass.addView(getUKClassView(ukClassInfo));
        } else {
            getUKClassInfo(String.valueOf(orderVo.getUkClassId()));
        }
    }
    /**
     * Asks the server how many seconds the order has left. A successful, non-empty result must be
     * a decimal integer, which starts the countdown. Any other outcome shows the order's static
     * expire time between the two description texts.
     */
    private void getSpurTime() {
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        param.put("orderId", orderVo.getOrderId());
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_SURPLUSSEC, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
            if(t.isSucceed()&& !TextUtils.isEmpty(t.getResult())){
                startTimer(Integer.parseInt(t.getResult()));
            }else{
                tvOrderPayDesPre.setText("预约报名成功，请在");
                tvOrderPayTime.setText(orderVo.getExpireTime());
                tvOrderPayDesNext.setText("内完成支付");
            }
            }

            @Override
            public void onFailed(int what) {
                tvOrderPayDesPre.setText("预约报名成功，请在");
                tvOrderPayTime.setText(orderVo.getExpireTime());
                tvOrderPayDesNext.setText("内完成支付");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * Inflates one class row and fills in the name, a type icon, the cover image, the lesson count
     * and the date range. The shown price comes from orderVo rather than the class info, so
     * orderVo must already be set.
     */
    public View getUKClassView(UKClassInfo ukClassInfo) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_uk_order_class, null)
                .findViewById(R.id.layoutRoot);
        TextView tvClassName = (TextView) layout.findViewById(R.id.tvClassName);
        TextView tvUKNum = (TextView) layout.findViewById(R.id.tvUKNum);
        ImageView im_classImage = (ImageView) layout.findViewById(R.id.im_classImage);
        TextView tvTime = (TextView) layout.findViewById(R.id.tvTime);
        ImageView ivType = (ImageView) layout.findViewById(R.id.ivType);
        TextView tvReceiptsMoney = (TextView) layout.findViewById(R.id.tvReceiptsMoney);

        tvClassName.setText(ukClassInfo.getClassName());

        // Type 1 gets the ico_lb icon; every other type value gets the live icon.
        if (1 == ukClassInfo.getType()) {
            ivType.setImageResource(R.mipmap.ico_lb);
        } else {
            ivType.setImageResource(R.mipmap.ico_live);
        }
        // Glide loads the cover with rounded corners and uses bg_video_icon both while loading and
        // when loading fails.
        ImageLoader.getInstance().loadImage(this, GlideImageConfig.builder().
                url(ukClassInfo.getImgCover())
                .errorPic(R.mipmap.bg_video_icon)
                .imageView(im_classImage)
                .placeholder(R.mipmap.bg_video_icon)
                .transformation(new GlideRoundTransform(this))
                .build());
        // For example, an itemsCount of 12 shows "共12次课".
        tvUKNum.setText("共" + ukClassInfo.getItemsCount() + "次课");
        tvTime.setText(ukClassInfo.getBeginDate() + "—" + ukClassInfo.getEndDate());
        Typeface moneyFont = Typeface.createFromAsset(BaseApplicationLike.getContext().getAssets(), "font/Arial.ttf");
        tvReceiptsMoney.setTypeface(moneyFont);
        tvReceiptsMoney.setText("¥" + orderVo.getPriceStr());
        return layout;
    }

    /**
     * Acts only on RESULT_OK. A RESULT_OK from the result screen closes this screen. Returned data
     * then decides the next step: "init" passes RESULT_OK up and finishes, "surplusSec" refetches
     * the remaining time, and no data at all finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ORDER_PAY_RESULT:
                    finishOrder();
                    break;
            }
            // This check runs after the switch, so it also covers results from the result screen.
            if(data!=null) {
                String type = data.getStringExtra("type");
                if (type != null && type.equals("init")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (type != null && type.equals("surplusSec")) {
                    int surplusSec = data.getIntExtra("surplusSec", 0);
                    if (surplusSec != 0) {
                        // Cancelling the old timer first keeps it from writing to the views
                        // alongside the timer that getSpurTime starts.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                        getSpurTime();
                    }
                    getSpurTime();
                }
            }else{
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * EventBus delivers PayEvent here on the main thread. Type 0 verifies a WeChat payment with
     * the server, -1 shows the failure screen, and -2 clears the method choice and shows a
     * cancelled message; other types are ignored.
     */
    public void onEventMainThread(PayEvent event) {
        switch (event.getType()){
            case 0:
                showLoadingDialog();
                getPayState("1");
                break;
            case -1:
                payFail();
                break;
            case -2:
                dismissLoadingDialog();
                cb_zhifubao.setChecked(false);
                cb_weixin.setChecked(false);
                // Reset to 0 so the next pay tap asks the user to choose a method again.
                payType=0;
                UiUtils.makeText("用户取消");
                break;
        }
    }

    /**
     * Receives the Alipay SDK's result message. what 1 carries the SDK's result map, and
     * resultStatus "9000" leads to a server state check; any other status clears the method choice
     * and shows the failure screen.
     */
    private class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is cast to a string map without checking its type, so messages with
                    // what 1 must carry one.
                    Map<String, String> params = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(params);
                    payResult.getResult();
                    String strRet = payResult.getResultStatus();
                    if (TextUtils.equals(strRet, "9000")) {// 状态码为9000时成功
                        showLoadingDialog();
                        getPayState("2");
                    } else {
                        cb_zhifubao.setChecked(false);
                        cb_weixin.setChecked(false);
                        payType=0;
                        payFail();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes RESULT_OK to the caller and closes this screen.
     */
    private void finishOrder() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * lenght is in seconds. For example, 125 gives a 125000 ms timer that ticks every 1000 ms.
     * Zero or a negative value starts no timer and shows the static expire time instead, leaving
     * mCountDownTimer null.
     */
    private void startTimer(int lenght) {
        tvOrderPayDesPre.setText("预约报名成功，请在");
        tvOrderPayDesNext.setText("内完成支付");
        // One intent is reused for every tick, so the caller's result always holds the latest
        // remaining seconds.
        final Intent data = new Intent();
        if(lenght>0) {
            mCountDownTimer = new CountDownTimer(lenght * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining whole seconds formatted by DateUtil.formatDuring.
                    tvOrderPayTime.setText(DateUtil.formatDuring(millisUntilFinished / 1000));
                    // Storing the remaining seconds lets the pay button spot expiry; for example,
                    // 59500 ms left stores 59.
                    orderVo.setSurplusSecond((int) (millisUntilFinished / 1000));
                    data.putExtra("type", "surplusSec");
                    // The cast applies to millisUntilFinished before the division, which gives the
                    // same whole seconds for any length that fit in the timer; for example, 59500
                    // gives 59.
                    data.putExtra("surplusSec", (int) millisUntilFinished / 1000);
                    setResult(RESULT_OK, data);
                }

                @Override
                public void onFinish() {
                    data.putExtra("type", "surplusSec");
                    data.putExtra("surplusSec", 0);
                    setResult(RESULT_OK, data);
                    orderVo.setSurplusSecond(0);
                    tvOrderPayTime.setText("00:00");
                }
            }.start();
        }else{
            tvOrderPayDesPre.setText("预约报名成功，请在");
            tvOrderPayTime.setText(orderVo.getExpireTime());
            tvOrderPayDesNext.setText("内完成支付");
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks that would otherwise keep writing to views and calling
        // setResult after the screen is gone.
        super.onDestroy();
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }

    /**
     * Checking one box sets payType and unchecks the other box, which calls this method again with
     * isChecked false. payType is cleared only when it still names the box being unchecked. For
     * example, with WeChat checked, tapping Alipay sets payType to 2; the WeChat uncheck that
     * follows sees 2, not 1, and leaves it at 2.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.cb_weixin:
                if(isChecked){
                    payType = 1;
                    cb_zhifubao.setChecked(false);
                }else if(payType == 1){
                    payType = 0;
                }
                break;
            case R.id.cb_zhifubao:
                if(isChecked) {
                    payType = 2;
                    cb_weixin.setChecked(false);
                }else if(payType == 2){
                    payType = 0;
                }
                break;
        }
    }
}
