/* Part of the stand-in for the school's server (see SchoolServer): the paths of one area. */
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Study tab's class lists by state (/uki/api/ukClass/getUkClassList) and the EDUCI file and
 * video paths (/educi/...). A student's classes are those of his paid orders (OrderRoutes.isPaid);
 * their state comes from today's date against the class's beginDate/endDate: "0" not started,
 * "1" in progress, "2" finished. EDUCI school files are the seed data's "eduFiles"; their bytes
 * are served by /educi/file/download. Video URLs are handed out only for a bought class or a trial
 * lesson, as FindRoutes does.
 */
class StudyRoutes {
    static void register(SchoolServer s) {
        s.route("/uki/api/ukClass/getUkClassList", req -> {
            JSONObject user = FindRoutes.student(req);
            String status = req.param("status");
            if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status)) {
                throw new SchoolServer.Fail("2003", "课程状态有误");
            }
            String today = FindRoutes.day(new Date());
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : FindRoutes.list(s, "ukClasses")) {
                JSONObject cls = (JSONObject) o;
                if (OrderRoutes.isPaid(s.data, user.get("stu_ukid"), cls.get("classId"))
                        && status.equals(state(cls, today))) {
                    hits.add(cls);
                }
            }
            return FindRoutes.page(s, req, hits, user);
        });
        s.route("/educi/api/educ/down.do", req -> {
            JSONObject f = eduFile(s, req.param("filePath"), req.param("schoolCode"));
            JSONArray urls = new JSONArray();
            urls.add(FindRoutes.HOST + "/educi/file/download?filePath="
                    + URLEncoder.encode(f.getString("filePath"), "UTF-8"));
            return urls;
        });
        s.route("/educi/file/download", req -> {
            JSONObject f = FindRoutes.find(FindRoutes.list(s, "eduFiles"), "filePath", req.param("filePath"));
            if (f == null) throw new SchoolServer.Fail("3007", "资料不存在");
            return (f.getString("fileName") + "\n" + f.getString("filePath") + "\n").getBytes(StandardCharsets.UTF_8);
        });
        s.route("/educi/api/educ/file/getDownloadURL.do", req -> FindRoutes.videoUrl(s, req, "/educi/video/"));
        s.route("/educi/qiNiuVideoPreview.jsp", req -> {
            JSONObject lesson = FindRoutes.lessonOfVideo(s, req.param("videoKey"));
            return ("<html><head><meta charset=\"utf-8\"><title>" + lesson.getString("name")
                    + "</title></head><body><h3>" + lesson.getString("name") + "</h3></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });
    }

    /** "0" before beginDate, "2" after endDate, "1" in between (dates as yyyy-MM-dd). */
    static String state(JSONObject cls, String today) {
        String begin = cls.getString("beginDate");
        String end = cls.getString("endDate");
        if (begin != null && today.compareTo(begin) < 0) return "0";
        if (end != null && today.compareTo(end) > 0) return "2";
        return "1";
    }

    private static JSONObject eduFile(SchoolServer s, String filePath, String schoolCode) {
        JSONObject f = FindRoutes.find(FindRoutes.list(s, "eduFiles"), "filePath", filePath);
        if (f == null || !f.getString("schoolCode").equals(schoolCode)) {
            throw new SchoolServer.Fail("3007", "资料不存在");
        }
        return f;
    }
}
