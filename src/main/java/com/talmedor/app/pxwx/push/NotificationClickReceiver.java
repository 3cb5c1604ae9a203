/*
 * Opens UKNotifyActivity each time this broadcast is received.
 */
package com.talmedor.app.pxwx.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmedor.app.pxwx.ui.uk.UKNotifyActivity;

/**
 * Target of notification taps; it opens the class-time notice (UKNotifyActivity).
 */
public class NotificationClickReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notice = new Intent(context, UKNotifyActivity.class);
        // A receiver's context is not an Activity, so starting an activity from it needs a new
        // task.
        notice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notice);
    }


}
