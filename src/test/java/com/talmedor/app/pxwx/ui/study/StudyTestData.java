package com.talmedor.app.pxwx.ui.study;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.utils.LoginUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import localserver.SchoolServer;

/** Seed changes made by the Study tests: the student, his paid orders, class dates relative to today. */
final class StudyTestData {
    static final int STUDENT = 1001;

    private StudyTestData() {
    }

    static SchoolServer startServerAndLogIn() {
        SchoolServer server = SchoolServer.start();
        server.reset();
        User user = new User();
        user.setId(1);
        user.setStu_ukid(STUDENT);
        user.setMobile("13800000001");
        LoginUtil.setUser(user);
        return server;
    }

    /** A paid order of the class, as the payment notice would leave it (only tests do this). */
    static void paid(SchoolServer server, int classId) {
        JSONObject order = new JSONObject();
        order.put("orderId", "T" + classId);
        order.put("studentId", STUDENT);
        order.put("ukClassId", classId);
        order.put("state", 1);
        server.data.getJSONArray("orders").add(order);
    }

    static JSONObject cls(SchoolServer server, int classId) {
        for (Object o : server.data.getJSONArray("ukClasses")) {
            if (((JSONObject) o).getIntValue("classId") == classId) return (JSONObject) o;
        }
        throw new IllegalArgumentException("no class " + classId);
    }

    /** Sets the class's dates to today plus the given days. */
    static void dates(SchoolServer server, int classId, int beginDays, int endDays) {
        cls(server, classId).put("beginDate", day(beginDays));
        cls(server, classId).put("endDate", day(endDays));
    }

    static void lessonStart(SchoolServer server, int lessonId, String startStr) {
        JSONArray lessons = server.data.getJSONArray("ukLessons");
        for (Object o : lessons) {
            if (((JSONObject) o).getIntValue("id") == lessonId) ((JSONObject) o).put("startStr", startStr);
        }
    }

    static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Idles the main looper while the HTTP workers run, until the condition holds (or 10 s pass). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** A finger pulling the list down from its top, far enough to start a refresh. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1010; y += 40) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1010, 0));
    }
}
