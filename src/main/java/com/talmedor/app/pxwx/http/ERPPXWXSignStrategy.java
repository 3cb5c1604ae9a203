/*
 * Signs ERP WeChat requests: puts client_id and a timestamp from DateUtil.getTime into the
 * caller's map, signs that whole map with SignUtil.getSignByERPPXWX, and returns client_id,
 * timestamp and sign for the request.
 */
package com.talmedor.app.pxwx.http;

import com.lib.newbie.date.DateUtil;
import com.talmedor.app.pxwx.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信ERP的签名
 */
public class ERPPXWXSignStrategy implements ISignStrategy {
    @Override
    public Map<String, String> sign(String url, Map<String, String> signParams) {
        String timestamp = String.valueOf(DateUtil.getTime());
        String randomstr = String.valueOf(Math.random());
        int index = randomstr.indexOf(".");
        index += 1;
        randomstr.substring(index, index + 11);
        Map<String, String> param = new HashMap<>();
        // Written into the caller's map before signing so the signature covers them together with
        // the business parameters.
        signParams.put("client_id", UrlConfig.getInstance().getERPPXWXAppId());
        signParams.put("timestamp", timestamp);
        param.put("client_id", UrlConfig.getInstance().getERPPXWXAppId());
        param.put("timestamp", timestamp);
        param.put("sign", SignUtil.getSignByERPPXWX(signParams));
        return param;
    }
}
