/* Part of the stand-in for the school's server (see SchoolServer): the paths of one area. */
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The "me" paths: the student's avatar (stored in data "avatars", served back by /me/avatar),
 * change of phone number by a 6-digit code sent to the new number, feedback (kept in data
 * "feedback") and the campuses of a school (data "campuses", asked on the ERP host).
 */
class MeRoutes {
    private static final Random random = new Random();

    static void register(SchoolServer s) {
        s.route("/user/setLogo", req -> {
            JSONObject user = req.user();
            if (user == null) throw new SchoolServer.Fail("1001", "用户不存在");
            byte[] logo = req.files.get("file");
            if (logo == null || logo.length == 0) throw new SchoolServer.Fail("1010", "请选择头像图片");
            String id = user.getString("stu_ukid");
            JSONObject avatars = s.data.getJSONObject("avatars");
            if (avatars == null) {
                avatars = new JSONObject();
                s.data.put("avatars", avatars);
            }
            avatars.put(id, Base64.getEncoder().encodeToString(logo));
            String url = "http://127.0.0.1:" + SchoolServer.PORT + "/me/avatar?id=" + id + "&v=" + System.currentTimeMillis();
            user.put("stu_avatar", url);
            return url;
        });

        s.route("/me/avatar", req -> {
            JSONObject avatars = s.data.getJSONObject("avatars");
            String logo = avatars == null ? null : avatars.getString(req.param("id"));
            if (logo == null) throw new SchoolServer.Fail("1011", "头像不存在");
            return Base64.getDecoder().decode(logo);
        });

        s.route("/uci/getModMobileVerifyNo.do", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("^1[0-9]{10}$")) throw new SchoolServer.Fail("1002", "请输入正确的手机号码");
            if (s.findUser(mobile) != null) throw new SchoolServer.Fail("1003", "该手机号已被使用");
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            s.smsCodes.put(mobile, code);
            System.out.println("[SchoolServer] SMS to " + mobile + ": " + code);
            return null;
        });

        s.route("/uci/modifyMobile.do", req -> {
            JSONObject user = s.findUser(req.param("mobile"));
            if (user == null) throw new SchoolServer.Fail("1001", "用户不存在");
            String newMobile = req.param("newMobile");
            if (newMobile == null || !newMobile.matches("^1[0-9]{10}$")) throw new SchoolServer.Fail("1002", "请输入正确的手机号码");
            if (s.findUser(newMobile) != null) throw new SchoolServer.Fail("1003", "该手机号已被使用");
            String code = s.smsCodes.get(newMobile);
            if (code == null || !code.equals(req.param("verifyNo"))) throw new SchoolServer.Fail("1004", "验证码错误");
            s.smsCodes.remove(newMobile);
            user.put("stu_mobile", newMobile);
            return null;
        });

        s.route("/uci/api/fb/add.do", req -> {
            String text = req.param("feedback");
            if (text == null || text.trim().isEmpty()) throw new SchoolServer.Fail("1020", "请填写反馈意见！");
            JSONArray feedback = s.data.getJSONArray("feedback");
            if (feedback == null) {
                feedback = new JSONArray();
                s.data.put("feedback", feedback);
            }
            JSONObject item = new JSONObject(true);
            item.put("mobile", req.param("mobile"));
            item.put("studentCode", req.param("studentCode"));
            item.put("feedback", text);
            item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            feedback.add(item);
            return null;
        });

        s.route("/client/base/BaseInfoCtrl/getAreaInfosByCode.do", req -> {
            String schoolCode = req.param("schoolCode");
            String areaCode = req.param("areaCode");
            JSONArray found = new JSONArray();
            JSONArray campuses = s.data.getJSONArray("campuses");
            for (Object o : campuses == null ? new JSONArray() : campuses) {
                JSONObject campus = (JSONObject) o;
                if (campus.getString("schoolCode").equals(schoolCode)
                        && (areaCode == null || areaCode.isEmpty() || areaCode.equals(campus.getString("areaCode")))) {
                    found.add(campus);
                }
            }
            return found;
        });
    }
}
