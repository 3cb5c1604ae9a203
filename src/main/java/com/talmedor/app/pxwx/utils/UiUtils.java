/*
 * Static shortcuts over the application context from BaseApplicationLike and over a context passed
 * in. They cover resource lookups, toasts that may be asked for from any thread, starting
 * activities, a two-button confirm dialog, version lookups, a foreground check and UMeng event
 * reporting. Nothing is kept between calls. The resource and toast helpers use the application
 * context, while dialogs and activity starts use the caller's context.
 */
package com.talmedor.app.pxwx.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 界面工具: resources, toasts, the confirm dialog, version info and analytics events.
 */
public class UiUtils {

    /**
     * Every resource and toast helper below goes through this context, so none of them needs a
     * context passed in.
     */
    public static Context getContext() {
        return BaseApplicationLike.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawableByResource(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * Short toast; nothing is shown for null text.
     */
    public static void makeText(String text) {
        if (text == null) {
            return;
        }
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Short toast from any thread: shown on the main thread.
     */
    public static void showToastSafe(final String text) {
        // Compares the calling thread's id with the main thread id kept by BaseApplicationLike.
        // Toast.show needs a thread with a Looper, so other threads post to the main handler
        // instead.
        if (android.os.Process.myTid() == BaseApplicationLike.getMainThreadId()) {
            makeText(text);
        } else {
            // Posted toasts appear later, in the order they were posted, once the main thread runs
            // them.
            BaseApplicationLike.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    makeText(text);
                }
            });
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // An Activity context starts the new screen in its own task. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from outside one
        // without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 统计事件 (UMeng).
     */
    public static void customEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Confirm dialog: message with buttons[0] on R.id.dialogLeft and buttons[1] on
     * R.id.dialogRight. A click on either closes the dialog and is handed to listener with the
     * clicked view.
     */
    public static void showAlert(Context context, final View.OnClickListener listener, String message, String[] buttons) {
        // A new Dialog is built on each call. context should be an activity, because a dialog
        // window needs one to attach to.
        final Dialog dialog = new Dialog(context);
        // Android rejects requestWindowFeature after content is set, so the title is removed
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ui_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
        TextView left = (TextView) dialog.findViewById(R.id.dialogLeft);
        TextView right = (TextView) dialog.findViewById(R.id.dialogRight);
        // buttons needs at least two entries. With fewer, ArrayIndexOutOfBoundsException is thrown
        // before the dialog is shown.
        left.setText(buttons[0]);
        right.setText(buttons[1]);
        // One listener serves both buttons. The caller tells them apart by comparing v.getId()
        // with R.id.dialogLeft and R.id.dialogRight.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when listener is null or
                // throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        left.setOnClickListener(click);
        right.setOnClickListener(click);
        dialog.show();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 here, and "" in getVersionName, stand for package info that could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info, which already holds versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * true when no process of this app runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes at IMPORTANCE_FOREGROUND count. The app is in front when one of them
            // lists this app's package name.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
