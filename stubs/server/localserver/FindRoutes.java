/* Part of the stand-in for the school's server (see SchoolServer): the paths of one area. */
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The Find tab and the course pages (/uki/api/ukClass/..., ukAd, ukClassVideo, ukClassFile, manager,
 * share): answered from the seed data's "ukClasses", "ukLessons", "ukTeachers", "ukAds",
 * "ukClassTypes", "ukProvinces" and "ukFiles". A class's isPay comes from the student's paid orders
 * (OrderRoutes.isPaid); video and file URLs are handed out only for a bought class or a trial lesson.
 * Ad clicks go to "ukAdLogs", 80 % progress reports to "ukStudyRecords".
 * A lesson startStr beginning with "today" is given today's date.
 */
class FindRoutes {
    static final String HOST = "http://127.0.0.1:" + SchoolServer.PORT;

    static void register(SchoolServer s) {
        s.route("/uki/api/ukAd/getUkAdV3.0.1", req -> {
            JSONArray out = new JSONArray();
            for (Object o : list(s, "ukAds")) {
                JSONObject ad = (JSONObject) o;
                JSONObject b = new JSONObject(true);
                for (String k : new String[]{"id", "type", "title", "adImgUrl", "classType", "relationClassId", "liveType"}) {
                    b.put(k, ad.get(k));
                }
                out.add(b);
            }
            return out;
        });
        s.route("/uki/api/ukAdLog/add", req -> {
            JSONObject ad = find(list(s, "ukAds"), "id", req.param("relationAdId"));
            if (ad == null) throw new SchoolServer.Fail("3002", "广告不存在");
            ad.put("openCount", ad.getIntValue("openCount") + 1);
            JSONObject log = new JSONObject(true);
            for (String k : new String[]{"relationAdId", "studentId", "studentSn", "studentName"}) {
                log.put(k, req.param(k));
            }
            log.put("time", System.currentTimeMillis());
            list(s, "ukAdLogs").add(log);
            return "";
        });
        s.route("/uki/api/ukClass/ukListByAdId", req -> {
            JSONObject ad = find(list(s, "ukAds"), "id", req.param("adId"));
            if (ad == null) throw new SchoolServer.Fail("3002", "广告不存在");
            JSONObject user = student(req);
            JSONArray classes = new JSONArray();
            JSONArray ids = ad.getJSONArray("classIds");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject cls = find(list(s, "ukClasses"), "classId", String.valueOf(id));
                if (cls != null) classes.add(view(s, cls, user));
            }
            JSONObject out = new JSONObject(true);
            out.put("id", ad.get("id"));
            out.put("title", ad.get("title"));
            out.put("adImgUrl", ad.get("adImgUrl"));
            out.put("ukClassList", classes);
            return out;
        });
        s.route("/uki/api/ukClass/getStudyInfo", req -> {
            JSONObject user = student(req);
            JSONArray comment = new JSONArray();
            JSONArray mine = new JSONArray();
            String today = day(new Date());
            for (Object o : list(s, "ukClasses")) {
                JSONObject cls = (JSONObject) o;
                if (cls.getIntValue("recommend") == 1) comment.add(view(s, cls, user));
                if (OrderRoutes.isPaid(s.data, user.get("stu_ukid"), cls.get("classId"))
                        && "1".equals(StudyRoutes.state(cls, today))) mine.add(view(s, cls, user));
            }
            // Today's lessons of the student's classes, the earliest first.
            List<JSONObject> todays = new ArrayList<>();
            for (Object o : mine) {
                JSONObject cls = (JSONObject) o;
                int n = 0;
                for (JSONObject lesson : lessons(s, cls.getString("classId"))) {
                    n++;
                    String start = startStr(lesson);
                    if (start != null && start.startsWith(today)) {
                        JSONObject info = new JSONObject(true);
                        info.put("name", lesson.getString("name"));
                        info.put("classType", cls.getIntValue("type"));
                        info.put("relationClassId", cls.getString("classId"));
                        info.put("currentItem", n);
                        info.put("startStr", start);
                        todays.add(info);
                    }
                }
            }
            todays.sort((a, b) -> a.getString("startStr").compareTo(b.getString("startStr")));
            JSONObject item = new JSONObject(true);
            item.put("itemCount", todays.size());
            item.put("itemInfo", todays.isEmpty() ? null : todays.get(0));
            JSONObject out = new JSONObject(true);
            out.put("commentClass", comment);
            out.put("myClass", mine);
            out.put("ukItem", item);
            return out;
        });
        s.route("/uki/api/ukClass/searchClassify", req -> {
            JSONObject user = student(req);
            JSONArray out = new JSONArray();
            for (Object o : list(s, "ukClassTypes")) {
                JSONObject type = (JSONObject) o;
                JSONArray classes = new JSONArray();
                for (Object c : list(s, "ukClasses")) {
                    JSONObject cls = (JSONObject) c;
                    if (cls.getIntValue("classify") == type.getIntValue("typeKey")) classes.add(view(s, cls, user));
                }
                JSONObject row = new JSONObject(true);
                row.put("typeKey", type.getIntValue("typeKey"));
                row.put("typeValue", type.getString("typeValue"));
                row.put("classList", classes);
                out.add(row);
            }
            return out;
        });
        s.route("/uki/api/ukClass/getWXClass", req -> {
            JSONObject user = student(req);
            String grade = given(req.param("grade"));
            String subject = given(req.param("subject"));
            String province = given(req.param("provinceCode"));
            String city = given(req.param("cityCode"));
            Set<String> types = new HashSet<>();
            String classify = given(req.param("classifyStatus"));
            if (classify != null) types.addAll(Arrays.asList(classify.split(",")));
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : list(s, "ukClasses")) {
                JSONObject cls = (JSONObject) o;
                if (grade != null && !grade.equals(cls.getString("grade"))) continue;
                if (subject != null && !subject.equals(cls.getString("subject"))) continue;
                if (province != null && !province.equals(cls.getString("provinceCode"))) continue;
                if (city != null && !city.equals(cls.getString("cityCode"))) continue;
                if (!types.isEmpty() && !types.contains(cls.getString("classify"))) continue;
                hits.add(cls);
            }
            return page(s, req, hits, user);
        });
        s.route("/uki/api/ukClass/searchUkClassV210", req -> {
            JSONObject user = student(req);
            String text = given(req.param("searchContent"));
            boolean byTeacher = "2".equals(req.param("searchStatus"));
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : list(s, "ukClasses")) {
                JSONObject cls = (JSONObject) o;
                String field = byTeacher ? teacherOf(s, cls).getString("nickname") : cls.getString("className");
                if (text == null || (field != null && field.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)))) {
                    hits.add(cls);
                }
            }
            return page(s, req, hits, user);
        });
        s.route("/uki/api/ukClass/getAllCommentClass", req -> {
            JSONObject user = student(req);
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : list(s, "ukClasses")) {
                if (((JSONObject) o).getIntValue("recommend") == 1) hits.add((JSONObject) o);
            }
            return page(s, req, hits, user);
        });
        s.route("/uci/api/user/findSchoolProvinceAndCityInfo.do", req -> list(s, "ukProvinces"));
        s.route("/uki/api/ukClass/getUkClass", req -> view(s, classOf(s, req.param("classId")), student(req)));
        s.route("/uki/api/ukClassVideo/getUkItems", req -> {
            JSONObject cls = classOf(s, req.param("classId"));
            boolean due = cls.getString("validityDate") != null && cls.getString("validityDate").compareTo(day(new Date())) < 0;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject lesson : lessons(s, cls.getString("classId"))) {
                JSONObject v = new JSONObject(true);
                v.putAll(lesson);
                v.remove("classId");
                v.put("relationClassId", cls.getIntValue("classId"));
                v.put("startStr", startStr(lesson));
                v.put("isDue", due ? 1 : 0);
                out.add(v);
            }
            int size = Math.max(1, req.intParam("pageSize", 1000));
            int from = Math.max(0, (req.intParam("pageNumber", 1) - 1) * size);
            JSONArray page = new JSONArray();
            for (int i = from; i < out.size() && i < from + size; i++) page.add(out.get(i));
            return page;
        });
        s.route("/uki/api/ukClassVideo/getDownLoadUrl", req -> videoUrl(s, req, "/uki/media/"));
        s.route("/uki/api/ukClassDetails/addUkClassDetails", req -> {
            JSONObject user = student(req);
            JSONObject lesson = find(list(s, "ukLessons"), "id", req.param("classItemId"));
            if (lesson == null || !String.valueOf(lesson.get("classId")).equals(req.param("relationClassId"))) {
                throw new SchoolServer.Fail("3005", "课次不存在");
            }
            JSONArray records = list(s, "ukStudyRecords");
            for (Object o : records) {
                JSONObject r = (JSONObject) o;
                if (r.getIntValue("studentId") == user.getIntValue("stu_ukid")
                        && String.valueOf(r.get("classItemId")).equals(req.param("classItemId"))) {
                    return "";
                }
            }
            JSONObject record = new JSONObject(true);
            record.put("studentId", user.getIntValue("stu_ukid"));
            record.put("classItemId", lesson.getIntValue("id"));
            record.put("relationClassId", lesson.getIntValue("classId"));
            record.put("studentName", req.param("studentName"));
            record.put("isBinding", req.param("isBinding"));
            record.put("time", System.currentTimeMillis());
            records.add(record);
            return "";
        });
        s.route("/uki/shareClass", req -> {
            JSONObject cls = classOf(s, req.param("classId"));
            return HOST + "/uki/share/class.html?classId=" + cls.get("classId") + "&studentId=" + student(req).get("stu_ukid");
        });
        s.route("/uki/share/teacher", req -> {
            JSONObject teacher = teacher(s, req.param("teacherCode"));
            return HOST + "/uki/share/teacher.html?teacherCode=" + teacher.get("teacherCode") + "&studentId=" + student(req).get("stu_ukid");
        });
        s.route("/uki/api/manager/getManager", req -> {
            JSONObject t = teacher(s, req.param("teacherCode"));
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"teacherCode", "nickname", "schoolName", "academies", "details", "logoUrl"}) {
                out.put(k, t.get(k));
            }
            return out;
        });
        s.route("/uki/api/ukClass/getUkClassByTeacherCodeForPXWX", req -> {
            JSONObject t = teacher(s, req.param("teacherCode"));
            JSONArray out = new JSONArray();
            for (Object o : list(s, "ukClasses")) {
                JSONObject cls = (JSONObject) o;
                if (!t.getString("teacherCode").equals(cls.getString("teacherCode"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("classId", cls.getString("classId"));
                row.put("className", cls.getString("className"));
                row.put("classCode", cls.getString("classCode"));
                row.put("beginDate", cls.getString("beginDate"));
                row.put("endDate", cls.getString("endDate"));
                row.put("classPrice", cls.getString("priceStr"));
                row.put("type", cls.getIntValue("type"));
                row.put("liveType", cls.getIntValue("liveType"));
                row.put("itemsCount", String.valueOf(lessons(s, cls.getString("classId")).size()));
                row.put("imgCoverUrl", cls.getString("imgCover"));
                row.put("validityDate", cls.getString("validityDate"));
                out.add(row);
            }
            return out;
        });
        s.route("/uki/api/ukClassFile/getUkFileList", req -> {
            JSONObject cls = classOf(s, req.param("classId"));
            JSONArray out = new JSONArray();
            for (Object o : list(s, "ukFiles")) {
                JSONObject f = (JSONObject) o;
                if (String.valueOf(f.get("relationClassId")).equals(cls.getString("classId"))) out.add(f);
            }
            return out;
        });
        s.route("/uki/api/ukClassFile/getDowndUrl", req -> {
            JSONObject f = ownFile(s, req);
            return HOST + "/uki/file/download?id=" + f.get("id");
        });
        s.route("/uki/img/cover.png", req -> {
            // A plain picture for every image URL of the seed data, its colour taken from the name.
            BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (String.valueOf(req.param("c")).hashCode() & 0x7F7F7F);
            for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
        s.route("/uki/file/download", req -> {
            JSONObject f = find(list(s, "ukFiles"), "id", req.param("id"));
            if (f == null) throw new SchoolServer.Fail("3007", "资料不存在");
            return (f.getString("oldName") + "." + f.getString("ext") + "\n" + f.getString("fileFullPath") + "\n")
                    .getBytes(StandardCharsets.UTF_8);
        });
        s.route("/uki/api/ukClassFile/gotoPreview", req -> {
            JSONObject f = ownFile(s, req);
            return ("<html><head><meta charset=\"utf-8\"><title>" + f.getString("oldName") + "</title></head><body><h3>"
                    + f.getString("oldName") + "." + f.getString("ext") + "</h3><p>" + f.getString("fileFullPath")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The lesson whose recording has this video key. */
    static JSONObject lessonOfVideo(SchoolServer s, String key) {
        for (Object o : list(s, "ukLessons")) {
            JSONObject lesson = (JSONObject) o;
            JSONObject rec = lesson.getJSONObject("recordingBo");
            if (rec != null && key != null && key.equals(rec.getString("videoKey"))) return lesson;
        }
        throw new SchoolServer.Fail("3004", "视频不存在");
    }

    /** The address of a recording in the folder, for a trial lesson or a student who bought its class. */
    static String videoUrl(SchoolServer s, SchoolServer.Req req, String folder) {
        JSONObject user = student(req);
        String key = req.param("videoKey");
        JSONObject lesson = lessonOfVideo(s, key);
        if (lesson.getIntValue("isTest") != 1 && !OrderRoutes.isPaid(s.data, user.get("stu_ukid"), lesson.get("classId"))) {
            throw new SchoolServer.Fail("3003", "请先报名该课程");
        }
        return HOST + folder + key + ".mp4";
    }

    /** The seed list under key (created empty when absent). */
    static JSONArray list(SchoolServer s, String key) {
        JSONArray a = s.data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            s.data.put(key, a);
        }
        return a;
    }

    static JSONObject find(JSONArray list, String key, String value) {
        if (value == null) return null;
        for (Object o : list) {
            if (value.equals(String.valueOf(((JSONObject) o).get(key)))) return (JSONObject) o;
        }
        return null;
    }

    /** A filter value the app sent: null for absent, empty or "null" (the app sends all three for "any"). */
    static String given(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
    }

    static JSONObject student(SchoolServer.Req req) {
        JSONObject user = req.user();
        if (user == null) throw new SchoolServer.Fail("1001", "用户不存在");
        return user;
    }

    static JSONObject classOf(SchoolServer s, String classId) {
        JSONObject cls = find(list(s, "ukClasses"), "classId", classId);
        if (cls == null) throw new SchoolServer.Fail("2001", "班级不存在");
        return cls;
    }

    static JSONObject teacher(SchoolServer s, String code) {
        JSONObject t = find(list(s, "ukTeachers"), "teacherCode", code);
        if (t == null) throw new SchoolServer.Fail("3006", "老师不存在");
        return t;
    }

    static JSONObject teacherOf(SchoolServer s, JSONObject cls) {
        JSONObject t = find(list(s, "ukTeachers"), "teacherCode", cls.getString("teacherCode"));
        return t == null ? new JSONObject() : t;
    }

    static List<JSONObject> lessons(SchoolServer s, String classId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(s, "ukLessons")) {
            if (String.valueOf(((JSONObject) o).get("classId")).equals(classId)) out.add((JSONObject) o);
        }
        return out;
    }

    static String startStr(JSONObject lesson) {
        String start = lesson.getString("startStr");
        return start != null && start.startsWith("today") ? day(new Date()) + start.substring(5) : start;
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** A class as the student sees it: with its teacher, lesson count, isPay and lessons studied. */
    static JSONObject view(SchoolServer s, JSONObject cls, JSONObject user) {
        JSONObject v = new JSONObject(true);
        v.putAll(cls);
        JSONObject t = teacherOf(s, cls);
        v.put("teacherName", t.getString("nickname"));
        v.put("teacherLogo", t.getString("logoUrl"));
        v.put("teacherSummary", t.getString("details"));
        v.put("teacherSchoolName", t.getString("schoolName"));
        v.put("itemsCount", lessons(s, cls.getString("classId")).size());
        v.put("isPay", OrderRoutes.isPaid(s.data, user.get("stu_ukid"), cls.get("classId")) ? 1 : 0);
        int studied = 0;
        for (Object o : list(s, "ukStudyRecords")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("studentId") == user.getIntValue("stu_ukid")
                    && String.valueOf(r.get("relationClassId")).equals(cls.getString("classId"))) studied++;
        }
        v.put("studiedCount", studied);
        return v;
    }

    /** Page pageNumber (from 1) of pageSize of the hits, as the student sees them. */
    static JSONArray page(SchoolServer s, SchoolServer.Req req, List<JSONObject> hits, JSONObject user) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, (req.intParam("pageNumber", 1) - 1) * size);
        JSONArray out = new JSONArray();
        for (int i = from; i < hits.size() && i < from + size; i++) out.add(view(s, hits.get(i), user));
        return out;
    }

    /** The file asked for, when the student bought its class. */
    static JSONObject ownFile(SchoolServer s, SchoolServer.Req req) {
        JSONObject user = student(req);
        // The downloads list asks again for an expired link by the file's path alone.
        JSONObject f = req.param("ukClassFileId") != null ? find(list(s, "ukFiles"), "id", req.param("ukClassFileId"))
                : find(list(s, "ukFiles"), "fileFullPath", req.param("fileFullPath"));
        if (f == null) throw new SchoolServer.Fail("3007", "资料不存在");
        if (!OrderRoutes.isPaid(s.data, user.get("stu_ukid"), f.get("relationClassId"))) {
            throw new SchoolServer.Fail("3003", "请先报名该课程");
        }
        return f;
    }
}
