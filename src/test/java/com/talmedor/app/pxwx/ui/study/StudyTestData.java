/*
 * Seeds the local school server for the Study tests and fakes a pull-down gesture.
 * startServerAndLogIn has to run first: it resets the server and sets a logged-in user with
 * student id STUDENT. The other helpers then edit the JSON held in server.data in place. dates and
 * day work relative to the current clock, so a class's state follows today's date rather than
 * fixed dates.
 */
package com.talmedor.app.pxwx.ui.study;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.utils.LoginUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import localserver.SchoolServer;

/** Seed changes made by the Study tests: the student, class dates and lesson times relative to today. */
final class StudyTestData {
    static final int STUDENT = 1001;

    private StudyTestData() {
    }

    static SchoolServer startServerAndLogIn() {
        SchoolServer server = SchoolServer.start();
        // Reset comes before any seeding, so each test's edits start from the server's base data.
        server.reset();
        User user = new User();
        user.setId(1);
        user.setStu_ukid(STUDENT);
        user.setMobile("13800000001");
        LoginUtil.setUser(user);
        return server;
    }

    /**
     * Scans ukClasses in order and returns the live JSONObject, so a put on it changes the
     * server's data directly. An unknown id throws instead of returning null, so a mistyped id
     * fails the test at once.
     */
    static JSONObject cls(SchoolServer server, int classId) {
        for (Object o : server.data.getJSONArray("ukClasses")) {
            if (((JSONObject) o).getIntValue("classId") == classId) return (JSONObject) o;
        }
        throw new IllegalArgumentException("no class " + classId);
    }

    /** Sets the class's dates to today plus the given days. */
    static void dates(SchoolServer server, int classId, int beginDays, int endDays) {
        // Each line looks the class up again, and both lookups return the same object.
        cls(server, classId).put("beginDate", day(beginDays));
        cls(server, classId).put("endDate", day(endDays));
    }

    /**
     * Unlike cls, an unknown lessonId is ignored without error, and every lesson with that id gets
     * the new startStr.
     */
    static void lessonStart(SchoolServer server, int lessonId, String startStr) {
        JSONArray lessons = server.data.getJSONArray("ukLessons");
        for (Object o : lessons) {
            if (((JSONObject) o).getIntValue("id") == lessonId) ((JSONObject) o).put("startStr", startStr);
        }
    }

    static String day(int days) {
        // Adds whole days of 86,400,000 ms (24·60·60·1000) to now and formats the result in the
        // default time zone. For example, day(-1) gives yesterday. The long literal keeps the
        // product from overflowing int: 25 days is already 2,160,000,000.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** A finger pulling the list down from its top, far enough to start a refresh. */
    static void pull(View list) {
        // Every event uses the same time t for both its down time and its event time.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // After a down at y=10, the moves run from y=50 to y=1010 in 40-pixel steps, which is 25
        // moves. The finger travels 1000 pixels in all before it lifts.
        for (int y = 50; y <= 1010; y += 40) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1010, 0));
    }
}
