/*
 * Stands in for the Alipay SDK's PayTask (com.alipay:alipaysdk-android). With no Alipay wallet on
 * the device the real one opens Alipay's web cashier on Alipay's own hosts, which no run here may
 * call; so this stand-in makes no payment: every payV2 answers unpaid, resultStatus "6001"
 * (the user left the payment) for an order string, "4000" (payment failed) for an empty one.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers the map the SDK answers: resultStatus, result, memo. Called off the main thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
