package com.talmedor.app.pxwx.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of notification taps; it does nothing on receipt.
 */
public class NotificationClickReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
