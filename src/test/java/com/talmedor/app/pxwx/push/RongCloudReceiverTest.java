/*
 * Drives RongCloudReceiver with a real broadcast of the click action that carries a
 * PushNotificationMessage extra. It then checks the started activity or the posted notification
 * through Robolectric shadows. In the class-change case, the notification's content intent is
 * followed to NotificationClickReceiver and fired, and that second step opens UKNotifyActivity.
 */
package com.talmedor.app.pxwx.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talmedor.app.pxwx.ui.SplashActivity;
import com.talmedor.app.pxwx.ui.uk.UKNotifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.push.notification.PushNotificationMessage;

/** Tapping a push: the manifest-registered receiver opens the app or shows the class-change notice, whose tap opens the class-time notice. */
@RunWith(RobolectricTestRunner.class)
public class RongCloudReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setPackage limits the broadcast to this app's receivers. Idling the main looper lets the
     * receiver run before the assertions.
     */
    private void click(String objectName, String title, String content) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.setObjectName(objectName);
        message.setPushTitle(title);
        message.setPushContent(content);
        Intent intent = new Intent("io.rong.push.intent.MESSAGE_CLICKED");
        intent.setPackage(app.getPackageName());
        intent.putExtra("message", message);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aSystemMessageOpensTheApp() {
        click(RongCloudReceiver.SYSTEM_ID, "通知", "系统消息");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // A system message starts the splash screen and posts no notification.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aClassChangeShowsANotificationWhoseTapOpensTheClassTimeNotice() throws Exception {
        click(RongCloudReceiver.UKNOTIFY, "调课通知", "周六的数学课改到周日 9:00");
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("调课通知", shadowOf(notification).getContentTitle().toString());
        assertEquals("周六的数学课改到周日 9:00", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        // Nothing is started yet. The activity opens only once the notification is tapped.
        assertNull(shadowOf(app).getNextStartedActivity());

        // send() fires the PendingIntent as a tap would, and the idle lets
        // NotificationClickReceiver handle it.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(UKNotifyActivity.class.getName(), notice.getComponent().getClassName());
        // The start comes from a receiver rather than an activity, and starting an activity from
        // such a context needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
