/* Part of the stand-in for the school's server (see SchoolServer): the paths of one area. */
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The students' account paths (/user/... on the ERPPXWX host), the IM token path and the version
 * check. A password may be reset only for a mobile that has just proved itself by an SMS code
 * (/user/checkVerifyNo) or by its password (/user/checkMobileAndPW).
 */
class UserRoutes {
    static void register(SchoolServer s) {
        s.route("/user/login", req -> {
            JSONObject user = s.findUser(req.param("mobile"));
            if (user == null) throw new SchoolServer.Fail("301005", "用户未注册");
            if (!user.getString("password").equals(req.param("password")))
                throw new SchoolServer.Fail("301006", "用户名或密码错误");
            JSONObject answer = (JSONObject) user.clone();
            answer.remove("password");
            return answer;
        });
        s.route("/user/getRegistVerifyNo", req -> {
            String mobile = mobile(req);
            if (s.findUser(mobile) != null) throw new SchoolServer.Fail("301007", "账号已存在，请直接登陆");
            s.issueCode(mobile);
            return null;
        });
        s.route("/user/getModPwdVerifyNo", req -> {
            s.issueCode(registered(s, req).getString("stu_mobile"));
            return null;
        });
        s.route("/user/regist", req -> {
            String mobile = mobile(req);
            if (s.findUser(mobile) != null) throw new SchoolServer.Fail("301007", "账号已存在，请直接登陆");
            useCode(s, mobile, req.param("verifyNo"));
            String password = req.param("password");
            if (password == null || password.isEmpty()) throw new SchoolServer.Fail("301006", "请输入密码");
            JSONArray users = s.data.getJSONArray("users");
            int id = 0, ukid = 1000;
            for (Object o : users) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
                ukid = Math.max(ukid, ((JSONObject) o).getIntValue("stu_ukid"));
            }
            JSONObject user = new JSONObject(true);
            user.put("id", id + 1);
            user.put("stu_ukid", ukid + 1);
            user.put("stu_name", "");
            user.put("stu_mobile", mobile);
            user.put("password", password);
            user.put("stu_code", "S" + (ukid + 1));
            user.put("student_sn", "SN" + (ukid + 1));
            user.put("stu_isbind", 0);
            user.put("stu_sex", 0);
            user.put("stu_grade", "");
            user.put("stu_birthday", "");
            user.put("stu_address", "");
            user.put("school_code", "");
            user.put("stu_avatar", "");
            user.put("stu_type", req.param("type"));
            user.put("stu_registertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            users.add(user);
            return null;
        });
        s.route("/user/checkVerifyNo", req -> {
            String mobile = mobile(req);
            useCode(s, mobile, req.param("verifyNo"));
            allowReset(s, mobile);
            return null;
        });
        s.route("/user/checkMobileAndPW", req -> {
            JSONObject user = s.findUser(req.param("mobile"));
            if (user == null || !user.getString("password").equals(req.param("password")))
                throw new SchoolServer.Fail("301006", "用户名或密码错误");
            allowReset(s, user.getString("stu_mobile"));
            return null;
        });
        s.route("/user/resetPassword", req -> {
            JSONObject user = registered(s, req);
            String password = req.param("password");
            if (password == null || password.isEmpty()) throw new SchoolServer.Fail("301006", "请输入密码");
            if (!resetAllowed(s).remove(user.getString("stu_mobile")))
                throw new SchoolServer.Fail("301001", "请先验证手机号");
            user.put("password", password);
            return null;
        });
        s.route("/user/update", req -> {
            JSONObject user = registered(s, req);
            String studentCode = req.param("studentCode");
            if (studentCode != null && !studentCode.equals(user.getString("stu_code")))
                throw new SchoolServer.Fail("301009", "学员信息不存在");
            if (req.param("grade") != null) user.put("stu_grade", req.param("grade"));
            if (req.param("address") != null) user.put("stu_address", req.param("address"));
            return null;
        });
        s.route("/user/changeStuName", req -> {
            JSONObject user = registered(s, req);
            String name = req.param("stuName");
            if (name == null || name.trim().isEmpty()) throw new SchoolServer.Fail("", "请输入您要修改的昵称");
            user.put("stu_name", name.trim());
            return null;
        });
        // The IM (RongCloud) token of a student: kept per user, a new one when asked again after a
        // rejected token (tokenIncorrectFlag "1").
        s.route("/mci/api/rc/getToken.do", req -> {
            JSONObject user = req.user();
            if (user == null) throw new SchoolServer.Fail("301009", "学员信息不存在");
            JSONObject tokens = s.data.getJSONObject("rongTokens");
            if (tokens == null) s.data.put("rongTokens", tokens = new JSONObject());
            String key = String.valueOf(user.get("stu_ukid"));
            if (!tokens.containsKey(key) || "1".equals(req.param("tokenIncorrectFlag")))
                tokens.put(key, "rc-" + key + "-" + UUID.randomUUID());
            JSONObject answer = new JSONObject();
            answer.put("token", tokens.getString(key));
            return answer;
        });
        // The newest app version: versionCode, type (1 forces the update) and filePath.
        s.route("/appUpdate/version.json", req -> s.data.getJSONObject("version"));
    }

    private static String mobile(SchoolServer.Req req) {
        String mobile = req.param("mobile");
        if (mobile == null || mobile.trim().isEmpty()) throw new SchoolServer.Fail("301004", "手机号码不存在");
        return mobile.trim();
    }

    private static JSONObject registered(SchoolServer s, SchoolServer.Req req) {
        JSONObject user = s.findUser(mobile(req));
        if (user == null) throw new SchoolServer.Fail("301005", "用户未注册");
        return user;
    }

    /** Checks the code issued to the mobile and uses it up. */
    private static void useCode(SchoolServer s, String mobile, String verifyNo) {
        String code = s.smsCodes.get(mobile);
        if (code == null || !code.equals(verifyNo)) throw new SchoolServer.Fail("301001", "验证码错误");
        s.smsCodes.remove(mobile);
    }

    private static void allowReset(SchoolServer s, String mobile) {
        if (!resetAllowed(s).contains(mobile)) resetAllowed(s).add(mobile);
    }

    /** Mobiles that may reset their password once; part of data, so reset() forgets them. */
    private static JSONArray resetAllowed(SchoolServer s) {
        JSONArray list = s.data.getJSONArray("passwordResetAllowed");
        if (list == null) s.data.put("passwordResetAllowed", list = new JSONArray());
        return list;
    }
}
