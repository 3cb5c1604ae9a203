/*
 * Stands in for the UMeng share SDK's share request (com.umeng.socialize), which no registry serves.
 * The platform's own app does the sharing: when it is installed the text of the card (title,
 * description, link) is handed to it with ACTION_SEND and the share counts as done; when it is not
 * (as on this machine) the listener hears onError, as the SDK reports a missing client.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.io.File;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private BaseMediaObject media;
    private File file;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** A UMWeb, UMImage, UMusic or UMVideo. */
    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withFile(File file) {
        this.file = file;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                }
                if (!isInstalled()) {
                    if (listener != null) {
                        listener.onError(platform, new Throwable("没有安装应用: " + platform));
                    }
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(platform.getPackageName());
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text());
                try {
                    activity.startActivity(intent);
                    if (listener != null) {
                        listener.onResult(platform);
                    }
                } catch (RuntimeException e) {
                    if (listener != null) {
                        listener.onError(platform, e);
                    }
                }
            }
        });
    }

    private boolean isInstalled() {
        if (platform == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String text() {
        StringBuilder sb = new StringBuilder();
        if (media != null) {
            for (String part : new String[]{media.getTitle(), media.getDescription(), media.toUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(part);
                }
            }
        }
        if (file != null) {
            sb.append(sb.length() > 0 ? "\n" : "").append(file.getName());
        }
        return sb.toString();
    }
}
