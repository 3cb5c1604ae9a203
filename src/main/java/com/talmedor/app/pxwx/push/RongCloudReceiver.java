/*
 * Handles taps on RongCloud push notifications, choosing an action from the message's object name.
 * A system message opens SplashActivity. A class-change message is copied into a NoticeBean and
 * posted again as a local notification, and tapping that notification broadcasts to
 * NotificationClickReceiver. Any other object name gets no action on click.
 */
package com.talmedor.app.pxwx.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.db.dbbean.NoticeBean;
import com.talmedor.app.pxwx.ui.SplashActivity;
import com.talmedor.app.pxwx.utils.UiUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送接收器
 */

public class RongCloudReceiver extends PushMessageReceiver {

    /**
     * Object names compared with getObjectName() on click to choose the action.
     */
    public static final String SYSTEM_ID = "PX:SystemMsg";
    public static final String UKNOTIFY = "PX:StudentClassChange";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {

        if(SYSTEM_ID.equals(pushNotificationMessage.getObjectName())){
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //跳转本地消息
                context.startActivity(intent);
        }

        if(UKNOTIFY.equals(pushNotificationMessage.getObjectName())){

            NoticeBean noticeBean = new NoticeBean();
            noticeBean.setTitle(pushNotificationMessage.getPushTitle());
            noticeBean.setMessage(pushNotificationMessage.getPushContent());
            showNotification(noticeBean);
        }

        return false;
    }

    public void showNotification(NoticeBean noticeBean){

        // Current millis truncated to int. It serves as both the PendingIntent request code and
        // the notification id, so each call gets its own PendingIntent and its own notification
        // instead of replacing the previous one.
        int id = (int) System.currentTimeMillis();

        Intent intent = new Intent(BaseApplicationLike.getContext(), NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplicationLike.getContext(),id,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder= new Notification.Builder(BaseApplicationLike.getContext());

        // Requires the launcher mipmap to be a BitmapDrawable, since its bitmap becomes the large
        // icon.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) UiUtils.getDrawableByResource(R.mipmap.ic_launcher);


        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setContentTitle(noticeBean.getTitle())
                .setContentText(noticeBean.getMessage())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmapDrawable.getBitmap())
                .setWhen(System.currentTimeMillis())
                //使用用户默认设置添加声音，振动用下面的模式
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Pattern in milliseconds that alternates waiting and vibrating: wait 1s, vibrate 1s, wait
        // 1s, vibrate 1s.
        long[] vibrate={1000,1000,1000,1000};
        notificationBuilder.setVibrate(vibrate);

        //set the notification to autocancel
        notificationBuilder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) BaseApplicationLike.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and posts it under the same id used as the request code.
        manager.notify(id, notificationBuilder.getNotification());

    }

}
