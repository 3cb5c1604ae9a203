/*
 * Signs ERP requests: puts appid, a random digit string and a timestamp into the caller's map,
 * signs the whole map with SignUtil.getSignByERP, and returns those three fields plus sign to be
 * added to the request.
 */
package com.talmedor.app.pxwx.http;

import com.lib.newbie.date.DateUtil;
import com.talmedor.app.pxwx.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ERP的签名
 */
public class ERPSignStrategy implements ISignStrategy {
    @Override
    public Map<String, String> sign(String url, Map<String, String> signParams) {
        // Fourteen-digit local time string running from year down to second.
        String timestamp = DateUtil.getNowDateString("yyyyMMddHHmmss");
        String randomstr = String.valueOf(Math.random());
        int index = randomstr.indexOf(".");
        index += 1;
        // Keeps the 11 characters after the decimal point; for example 0.8173549916421387 gives
        // index 2 and randomstr 81735499164.
        randomstr = randomstr.substring(index, index + 11);
        Map<String, String> param = new HashMap<>();
        // Added to the caller's map before signing so the signature covers them; the returned map
        // repeats them alongside sign.
        signParams.put("appid", UrlConfig.getInstance().getERPAppId());
        signParams.put("randomstr", randomstr);
        signParams.put("timestamp", timestamp);
        param.put("appid", UrlConfig.getInstance().getERPAppId());
        param.put("randomstr", randomstr);
        param.put("timestamp", timestamp);
        param.put("sign", SignUtil.getSignByERP(signParams));
        return param;
    }
}
