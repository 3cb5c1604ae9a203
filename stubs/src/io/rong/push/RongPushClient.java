/*
 * Stands in for RongCloud's push client (io.rong.push.RongPushClient), a push service no registry
 * serves: keeps which vendor channels the app registered; nothing is sent anywhere.
 */
package io.rong.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class RongPushClient {
    private static final Set<String> channels = new LinkedHashSet<>();

    public static void registerMiPush(Context context, String appId, String appKey) {
        channels.add("MI");
    }

    public static void registerHWPush(Context context) {
        channels.add("HW");
    }
}
