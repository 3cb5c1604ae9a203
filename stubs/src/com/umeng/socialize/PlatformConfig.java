/*
 * Stands in for UMeng share's platform settings (com.umeng.socialize.PlatformConfig), which no
 * registry serves: keeps the app id and secret/key set for each share platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** Platform name ("WEIXIN", "QZONE") -> {appId, secret or key}. */
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QZONE", new String[]{appId, appKey});
    }
}
