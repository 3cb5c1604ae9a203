/*
 * Opens ShareActivity under Robolectric with an intent that names it by class and holds the shared
 * content (type, url, title or imagePath) and the isShowQQ and isShowCopy flags. Each test clicks
 * a row, then checks the clipboard, the latest toast, any started intent, and whether the sheet
 * finished; no server is used, and the only installed apps are those a test adds to the package
 * manager.
 */
package com.talmedor.app.pxwx.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.talmedor.app.pxwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet: copying the link works for real; a platform whose app is not installed (none is
 * here) is reported through the share listener, so the page shows "分享失败" and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Used both as the shared link and as the expected clipboard text; nothing is fetched from it.
     */
    private static final String URL = "http://127.0.0.1:18080/uki/shareClass?classId=101";

    private ShareActivity open(String isShowQQ, String isShowCopy) {
        // An explicit component by package and class name, so the built activity reads its extras
        // from this intent.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.talmedor.app.pxwx", ShareActivity.class.getName());
        intent.putExtra("type", 0);
        intent.putExtra("url", URL);
        intent.putExtra("title", "小升初数学冲刺");
        // Both flags are strings: null keeps the default, which shows QQ and hides copy, "no"
        // hides QQ and "1" shows the copy row.
        intent.putExtra("isShowQQ", isShowQQ);
        intent.putExtra("isShowCopy", isShowCopy);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void copyPutsTheLinkOnTheClipboardAndCloses() {
        ShareActivity activity = open(null, "1");
        View copy = activity.findViewById(R.id.rr_Copy);
        assertEquals(View.VISIBLE, copy.getVisibility());

        copy.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the link, and the sheet finishes after its toast.
        assertEquals(URL, clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlatformWithoutItsAppReportsFailureAndStaysOpen() {
        ShareActivity activity = open(null, null);
        assertEquals(View.GONE, activity.findViewById(R.id.rr_Copy).getVisibility());

        activity.findViewById(R.id.rr_Wechat).performClick();
        // The failure is reported through the main looper, so it is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void isShowQQHidesQQ() {
        assertEquals(View.GONE, open("no", null).findViewById(R.id.rr_QQ).getVisibility());
        assertEquals(View.VISIBLE, open(null, null).findViewById(R.id.rr_QQ).getVisibility());
    }

    @Test
    public void aSecureImageAddressIsSharedAsAWebImage() {
        // Installing a package named com.tencent.mm makes WeChat count as present, so the share
        // goes out as an intent instead of ending in the not-installed failure.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.talmedor.app.pxwx", ShareActivity.class.getName());
        intent.putExtra("type", 1);
        // type 1 shares an image; the https address reaches the started intent unchanged as
        // EXTRA_TEXT.
        intent.putExtra("imagePath", "https://127.0.0.1:18080/img/banner1.png");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.rr_Wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://127.0.0.1:18080/img/banner1.png", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
