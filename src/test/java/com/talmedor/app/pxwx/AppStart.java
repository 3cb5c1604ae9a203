/*
 * Runs the app's launch path: starts the local SchoolServer, builds SplashActivity, polls for the
 * activity it starts next, builds that one from the same intent and renders its decor view into a
 * PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.talmedor.app.pxwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.talmedor.app.pxwx.ui.SplashActivity;

import localserver.SchoolServer;

/**
 * The README's start command: starts the local server, then the app in its host (Robolectric)
 * through the manifest's Application and launcher activity (SplashActivity), follows it to the screen
 * it opens (LoginActivity when no login is saved), and saves what that screen shows to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        SchoolServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started " + splash.getApplication().getClass().getName() + ", then SplashActivity");
        Activity screen = splash;
        Intent next = null;
        // Up to 500 rounds of 10 ms looper time plus 10 ms real sleep, about 5 s of each at most.
        // The real sleep lets work on other threads progress between looper turns.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        if (next != null) {
            // The class comes from the intent's component, and the activity is built with that
            // intent so its extras reach it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Then " + screen.getClass().getSimpleName());
            // Fifty idle and sleep rounds give the new screen time to finish posted work before it
            // is drawn.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        // If nothing was started in time, the splash screen itself is captured.
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // The folder is created relative to the working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());
    }
}
