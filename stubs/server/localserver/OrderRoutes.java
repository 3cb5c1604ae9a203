/* Part of the stand-in for the school's server (see SchoolServer): the paths of one area. */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The class orders (/uki/api/order/...), kept in data "orders": created unpaid at the class's price,
 * listed newest first, cancelled, and expired once their pay time ("payConfig".orderPaySeconds) has
 * passed. The pay-info paths hand out what the app needs to start a WeChat or Alipay payment; no
 * path here marks an order paid (only the payment providers' notice would, and none reaches this
 * machine).
 */
class OrderRoutes {
    static final int UNPAID = 0, PAID = 1, CANCELLED = 2, EXPIRED = 3;

    static void register(SchoolServer s) {
        s.route("/uki/api/order/create", req -> {
            JSONObject user = student(req);
            JSONObject cls = findClass(s.data, req.param("classId"));
            if (cls == null) throw new SchoolServer.Fail("2001", "班级不存在");
            if (cls.getIntValue("isApply") != 1) throw new SchoolServer.Fail("2007", "该班级已停止报名");
            int price = cls.getIntValue("price");
            if (req.param("totalMoney") != null && req.intParam("totalMoney", -1) != price) {
                throw new SchoolServer.Fail("2002", "订单金额有误");
            }
            // A class already paid for, or an unpaid order still in its pay time, is answered again.
            for (Object o : orders(s.data)) {
                JSONObject order = expire(s.data, (JSONObject) o);
                if (sameStudent(order, user) && order.getIntValue("ukClassId") == cls.getIntValue("classId")) {
                    int state = order.getIntValue("state");
                    if (state == PAID || state == UNPAID) {
                        JSONObject answer = new JSONObject(true);
                        answer.put("isPaid", state == PAID ? 1 : 0);
                        answer.put("order", order);
                        return answer;
                    }
                }
            }
            long now = System.currentTimeMillis();
            JSONObject order = new JSONObject(true);
            order.put("orderId", "UK" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now))
                    + String.format(Locale.US, "%04d", orders(s.data).size() + 1));
            order.put("studentId", user.getIntValue("stu_ukid"));
            order.put("ukClassId", cls.getIntValue("classId"));
            order.put("ukClassName", cls.getString("className"));
            order.put("ukClassType", cls.getIntValue("type"));
            order.put("price", price);
            order.put("priceStr", cls.getString("priceStr") != null ? cls.getString("priceStr")
                    : String.format(Locale.US, "%.2f", (double) price));
            order.put("source", req.param("source"));
            order.put("createdAt", now);
            order.put("createTime", time(now));
            order.put("expireAt", now + payConfig(s.data).getIntValue("orderPaySeconds") * 1000L);
            order.put("expireTime", time(order.getLongValue("expireAt")));
            order.put("payType", "");
            JSONObject bo = new JSONObject(true);
            bo.put("itemsCount", cls.getIntValue("itemsCount"));
            bo.put("beginDate", cls.getString("beginDate"));
            bo.put("endDate", cls.getString("endDate"));
            bo.put("imgCoverUrl", cls.getString("imgCover"));
            bo.put("price", price);
            order.put("ukClassBo", bo);
            setState(order, UNPAID);
            orders(s.data).add(order);
            JSONObject answer = new JSONObject(true);
            answer.put("isPaid", 0);
            answer.put("order", order);
            return answer;
        });

        s.route("/uki/api/order/listForPXWX", req -> {
            JSONObject user = student(req);
            int page = Math.max(1, req.intParam("pageNumber", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            JSONArray mine = new JSONArray();
            JSONArray all = orders(s.data);
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject order = expire(s.data, all.getJSONObject(i));
                if (sameStudent(order, user)) mine.add(order);
            }
            JSONArray pageOf = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) pageOf.add(mine.get(i));
            return pageOf;
        });

        s.route("/uki/api/order/pay/state", req -> {
            JSONObject order = order(s, req.param("orderId"));
            JSONObject answer = new JSONObject(true);
            answer.put("orderId", order.getString("orderId"));
            answer.put("state", order.getIntValue("state"));
            answer.put("payType", order.getString("payType"));
            return answer;
        });

        s.route("/uki/api/order/surplus", req -> {
            JSONObject order = ownOrder(s, req);
            if (order.getIntValue("state") != UNPAID) return 0;
            return (int) Math.max(0, (order.getLongValue("expireAt") - System.currentTimeMillis()) / 1000);
        });

        s.route("/uki/api/order/cancel", req -> {
            JSONObject order = ownOrder(s, req);
            int state = order.getIntValue("state");
            if (state == PAID) throw new SchoolServer.Fail("2003", "订单已支付，不能取消");
            if (state == UNPAID) setState(order, CANCELLED);
            return null;
        });

        s.route("/uki/api/order/pay/wechat", req -> {
            JSONObject order = payable(s, req);
            JSONObject config = payConfig(s.data);
            long now = System.currentTimeMillis();
            order.put("prepayId", "wx" + new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date(now))
                    + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
            Map<String, String> fields = new TreeMap<>();
            fields.put("appid", config.getString("wechatAppId"));
            fields.put("partnerid", config.getString("wechatMchId"));
            fields.put("prepayid", order.getString("prepayId"));
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            fields.put("timestamp", String.valueOf(now / 1000));
            JSONObject answer = new JSONObject(true);
            answer.putAll(fields);
            answer.put("sign", md5(join(fields) + "&key=" + config.getString("wechatKey")).toUpperCase(Locale.US));
            return answer;
        });

        s.route("/uki/api/order/pay/alipay", req -> {
            JSONObject order = payable(s, req);
            JSONObject config = payConfig(s.data);
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("orderId"));
            biz.put("total_amount", String.format(Locale.US, "%.2f", (double) order.getIntValue("price")));
            biz.put("subject", order.getString("ukClassName"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("timeout_express", Math.max(1, (order.getLongValue("expireAt") - System.currentTimeMillis()) / 60000) + "m");
            Map<String, String> fields = new TreeMap<>();
            fields.put("app_id", config.getString("alipayAppId"));
            fields.put("biz_content", JSON.toJSONString(biz));
            fields.put("charset", "utf-8");
            fields.put("method", "alipay.trade.app.pay");
            fields.put("sign_type", "RSA2");
            fields.put("timestamp", time(System.currentTimeMillis()));
            fields.put("version", "1.0");
            StringBuilder info = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                info.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            // The merchant's private key stays with the school: a digest stands in for the signature.
            info.append("sign=").append(md5(join(fields) + config.getString("alipayKey")));
            return info.toString();
        });
    }

    /** True when the student has a paid order of the class; what the class paths answer as isPay. */
    static boolean isPaid(JSONObject data, Object studentId, Object classId) {
        for (Object o : orders(data)) {
            JSONObject order = (JSONObject) o;
            if (String.valueOf(order.get("studentId")).equals(String.valueOf(studentId))
                    && String.valueOf(order.get("ukClassId")).equals(String.valueOf(classId))
                    && order.getIntValue("state") == PAID) {
                return true;
            }
        }
        return false;
    }

    static JSONArray orders(JSONObject data) {
        JSONArray orders = data.getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            data.put("orders", orders);
        }
        return orders;
    }

    /** A class of the seed data ("ukClasses") by classId. */
    static JSONObject findClass(JSONObject data, String classId) {
        JSONArray classes = data.getJSONArray("ukClasses");
        if (classId == null || classes == null) return null;
        for (Object o : classes) {
            if (classId.equals(String.valueOf(((JSONObject) o).get("classId")))) return (JSONObject) o;
        }
        return null;
    }

    static void setState(JSONObject order, int state) {
        order.put("state", state);
        order.put("stateStr", state == UNPAID ? "等待付款" : state == PAID ? "已完成" : state == CANCELLED ? "已取消" : "已过期");
    }

    private static JSONObject expire(JSONObject data, JSONObject order) {
        if (order.getIntValue("state") == UNPAID && System.currentTimeMillis() > order.getLongValue("expireAt")) {
            setState(order, EXPIRED);
        }
        return order;
    }

    private static JSONObject student(SchoolServer.Req req) {
        JSONObject user = req.user();
        if (user == null) throw new SchoolServer.Fail("1001", "用户不存在");
        return user;
    }

    private static boolean sameStudent(JSONObject order, JSONObject user) {
        return order.getIntValue("studentId") == user.getIntValue("stu_ukid");
    }

    private static JSONObject order(SchoolServer s, String orderId) {
        for (Object o : orders(s.data)) {
            if (((JSONObject) o).getString("orderId").equals(orderId)) return expire(s.data, (JSONObject) o);
        }
        throw new SchoolServer.Fail("2004", "订单不存在");
    }

    private static JSONObject ownOrder(SchoolServer s, SchoolServer.Req req) {
        JSONObject order = order(s, req.param("orderId"));
        if (!sameStudent(order, student(req))) throw new SchoolServer.Fail("2004", "订单不存在");
        return order;
    }

    private static JSONObject payable(SchoolServer s, SchoolServer.Req req) {
        JSONObject order = ownOrder(s, req);
        switch (order.getIntValue("state")) {
            case UNPAID:
                return order;
            case PAID:
                throw new SchoolServer.Fail("2003", "该订单已支付");
            case EXPIRED:
                throw new SchoolServer.Fail("2005", "该订单已经过期，请重新选班支付！");
            default:
                throw new SchoolServer.Fail("2006", "该订单已取消");
        }
    }

    private static JSONObject payConfig(JSONObject data) {
        return data.getJSONObject("payConfig");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String join(Map<String, String> fields) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
