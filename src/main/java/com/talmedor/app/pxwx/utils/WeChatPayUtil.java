/*
 * Drives WeChat app payment through one lazily created instance. init must run first, because the
 * other methods dereference iwxapi, which stays null until then and throws NullPointerException.
 * sendPayReq copies caller-supplied order fields into a PayReq with the fixed package value
 * "Sign=WXPay" and sends it to WeChat; the two checks query the installed app through the same
 * iwxapi.
 */
package com.talmedor.app.pxwx.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayUtil {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信开发平台应用ID

    private IWXAPI iwxapi;//微信api接口

    private static WeChatPayUtil INSTANCE;


    public static WeChatPayUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WeChatPayUtil();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        iwxapi = WXAPIFactory.createWXAPI(context, APP_ID);//用应用ID初始化iwxapi
        iwxapi.registerApp(APP_ID);//把APP_ID注册到微信当中去
    }

    /**
     * 发送微信支付请求
     */
    public void sendPayReq(String prepayId, String partnerId, String nonceStr,
                           String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.nonceStr = nonceStr;
        req.packageValue = "Sign=WXPay";
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.timeStamp = timeStamp;
        req.sign = sign;
        iwxapi.sendReq(req);

    }

    /**
     * 核对手机是否装有微信
     */
    public boolean isWXAppInstalled() {

        return iwxapi.isWXAppInstalled();
    }

    /**
     * 核对sdk版本支持支付功能
     */
    public boolean isWXAppSupported() {
        int wxSdkVersion = iwxapi.getWXAppSupportAPI();
        // Support is decided only by comparing the API level reported by the installed WeChat app
        // against this fixed threshold.
        return wxSdkVersion >= 570425345;
    }
}
