package com.talmedor.app.pxwx.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: hands a signed order string to the Alipay SDK. PayTask blocks until the payment
 * ends, so it runs on a worker thread; its result map reaches the handler as a message with
 * what == SDK_PAY_FLAG.
 */
public class AliPayUtil {
    public static final int SDK_PAY_FLAG = 1;

    private static AliPayUtil INSTANCE;

    public static AliPayUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AliPayUtil();
        }
        return INSTANCE;
    }

    /**
     * @param context   the Activity the payment is made from (PayTask needs one)
     * @param orderInfo the signed order string from the server
     * @param handler   receives Message{what=SDK_PAY_FLAG, obj=Map&lt;String,String&gt;}
     */
    public void aliPay(final Context context, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask((Activity) context);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
