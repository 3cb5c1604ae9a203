/*
 * Stands in for RongCloud push's receiver base (io.rong.push.notification.PushMessageReceiver), which
 * no registry serves: the push service broadcasts an arrived or clicked notification with the
 * message in the extra "message"; the receiver hands it to the matching callback.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (message == null) return;
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
