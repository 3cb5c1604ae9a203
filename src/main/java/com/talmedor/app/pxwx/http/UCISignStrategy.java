/*
 * Adds the UCI common fields (appid, timestamp, terminal, OS release, app version name and code)
 * to the outgoing parameters and signs them. It returns those fields plus sign.
 */
package com.talmedor.app.pxwx.http;

import android.os.Build;

import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.SignUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * UCI签名
 *
 */

public class UCISignStrategy implements ISignStrategy {
    @Override
    public Map<String, String> sign(String url, Map<String, String> map) {
        String[] actions = url.split("/");
        String key = "";
        if (actions.length > 4) {
            key = actions[3];
        }
        // Seconds since the epoch, cast to int. The same value goes into both maps.
        int time = (int) (System.currentTimeMillis() / 1000);
        Map<String, String> returnMap = new HashMap<>();
        // These puts change the caller's map, so the sign below covers the caller's fields plus
        // these. returnMap repeats only the common fields.
        map.put("appid", UrlConfig.getInstance().getAppIdByName(key));
        map.put("timestamp", time + "");
        map.put("terminal", "android");
        map.put("tv", Build.VERSION.RELEASE);
        map.put("av", UiUtils.getVersionName(BaseApplicationLike.getContext()));
        map.put("ab", UiUtils.getVersionCode(BaseApplicationLike.getContext()) + "");
        returnMap.put("appid", UrlConfig.getInstance().getAppIdByName(key));
        returnMap.put("timestamp", time + "");
        returnMap.put("terminal", "android");
        returnMap.put("tv", Build.VERSION.RELEASE);
        returnMap.put("av", UiUtils.getVersionName(BaseApplicationLike.getContext()));
        returnMap.put("ab", UiUtils.getVersionCode(BaseApplicationLike.getContext()) + "");
        returnMap.put("sign", SignUtil.getSignByUCI(key, map));
        return returnMap;
    }
}
