package com.talmedor.app.pxwx.ui.uk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.utils.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.SchoolServer;

/** What the Find and course-page tests share: the logged-in student, waiting for HTTP, reading rows. */
public class UkTestSupport {

    /** The local server with its seed data, and the seed student (stu_ukid 1001) logged in. */
    public static SchoolServer startAsStudent() {
        SchoolServer server = null;
        // The port may still be held by another test run on this machine: wait for it.
        for (int i = 0; server == null; i++) {
            try {
                server = SchoolServer.start();
            } catch (IllegalStateException busy) {
                if (i > 300) throw busy;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        server.reset();
        User user = new User();
        user.setStu_ukid(1001);
        user.setMobile("13800000001");
        user.setName("Test Student");
        user.setStudentSn("SN1001");
        user.setIsBinding(1);
        ReflectionHelpers.setStaticField(LoginUtil.class, "user", user);
        return server;
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the screen (created, started, resumed, visible); finishAll ends it after the test. */
    public static <A extends Activity> ActivityController<A> launch(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    public static <A extends Activity> ActivityController<A> launch(Class<A> screen) {
        return launch(screen, new Intent());
    }

    /** Lets pending answers arrive, then destroys the screens the test started, so none of them hears the next test's events. */
    public static void finishAll() throws Exception {
        settle();
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test finished itself
            }
        }
        started.clear();
        settle();
    }

    /** Idles the main looper, its clock running, while HTTP answers arrive, until the condition holds (fails after 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets pending requests finish (for checks that something did not happen). */
    public static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A paid order of the class for the seed student, as the payment notice would leave it. */
    public static void buy(SchoolServer server, int classId) {
        JSONObject order = new JSONObject();
        order.put("orderId", "TEST" + classId);
        order.put("studentId", 1001);
        order.put("ukClassId", classId);
        order.put("state", 1);
        server.data.getJSONArray("orders").add(order);
    }

    /** Lays the list out tall enough to bind every row. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The text of view id in each shown row of the list, in order. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The row of the list whose view id shows text. */
    public static View row(RecyclerView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in " + rowTexts(list, id));
    }

    /** A finger pulling the view down from its top and letting go. */
    public static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 1200, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 1200, 0));
    }

    /** Scrolls the list to its end and lets it settle, as a finger flinging to the bottom would. */
    public static void scrollToEnd(RecyclerView list) throws Exception {
        settle();
        layOut(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Whether a row of the list (laid out in full) shows the text, e.g. the "no more" footer. */
    public static boolean shows(RecyclerView list, String text) {
        layOut(list);
        return allTexts(list).contains(text);
    }

    /** Every TextView text under the view, depth first. */
    public static List<String> allTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
