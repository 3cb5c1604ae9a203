/*
 * Calls onPreExecute directly on each request, reads back the params it would send and recomputes
 * the sign independently with expectedSign. The tests check the extra fields each strategy adds.
 * UCI adds appid, timestamp, terminal, tv and ab. ERP adds appid, randomstr and timestamp. ERPPXWX
 * adds client_id and timestamp. A request built without a strategy gets none. The key strings
 * passed to expectedSign are the ones each strategy is expected to sign with.
 */
package com.talmedor.app.pxwx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every request of the app is signed in AbstractRequest.onPreExecute by its host's strategy: the
 * strategy's fields are added to the request, and the sign covers the request's String params plus
 * those fields, with the app key of the host.
 */
@RunWith(RobolectricTestRunner.class)
public class SignStrategyTest {
    private static final String HOST = "http://127.0.0.1:18080";

    /** The last String value of each param the request will send. */
    private static Map<String, String> sent(AbstractRequest<?> request) {
        // The TreeMap sorts the keys, and a later String value for the same key overwrites the
        // earlier one. Values that are not Strings, such as file binaries, are skipped.
        Map<String, String> map = new TreeMap<>();
        for (Map.Entry<String, List<Object>> e : request.getParamKeyValues().entrySet()) {
            for (Object v : e.getValue()) {
                if (v instanceof String) map.put(e.getKey(), (String) v);
            }
        }
        return map;
    }

    /** Sorted k=v pairs (sign and empty values left out), then key=APPKEY, MD5 in lower-case hex. */
    private static String expectedSign(Map<String, String> params, String appKey) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // For example, {a=1, b=, sign=x} with key K builds "a=1&key=K": b is skipped as empty
            // and sign as the sign itself.
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(appKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros so the hex
        // is 32 characters even when the first byte is zero.
        return String.format("%032x", new BigInteger(1, md5));
    }

    @Test
    public void uciRequestCarriesAppFieldsOfItsPathKeyAndSignsThemWithTheParams() throws Exception {
        StringRequest request = new StringRequest(HOST + "/uki/api/ukClass/getUkClass", RequestMethod.POST, new UCISignStrategy());
        request.add("studentId", "1001");
        request.add("page", "1");
        request.add("page", "2");
        request.add("userHead", new FileBinary(new File("logo.png")));
        // The timestamp is in seconds. Reading the clock before and after onPreExecute brackets
        // it.
        long before = System.currentTimeMillis() / 1000;
        request.onPreExecute();
        Map<String, String> sent = sent(request);

        assertEquals("UKIAppId", sent.get("appid"));
        long timestamp = Long.parseLong(sent.get("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        assertEquals("android", sent.get("terminal"));
        assertEquals(Build.VERSION.RELEASE, sent.get("tv"));
        assertFalse(sent.get("ab").isEmpty());
        // page was added as "1" and then "2", and only the last value is kept. expectedSign gets
        // the same map, so page enters the expected sign as "2".
        assertEquals("2", sent.get("page"));
        // The file param is sent but is not a String, so it is missing from the map and from the
        // expected sign.
        assertFalse(sent.containsKey("userHead"));
        assertEquals(expectedSign(sent, "UKIAppKey"), sent.get("sign"));
    }

    @Test
    public void erpRequestCarriesAppIdRandomAndTimeAndSignsThem() throws Exception {
        StringRequest request = new StringRequest(HOST + "/client/base/BaseInfoCtrl/getAreaInfosByCode.do", RequestMethod.POST, new ERPSignStrategy());
        request.add("code", "110000");
        request.onPreExecute();
        Map<String, String> sent = sent(request);

        assertEquals("ERPAppId", sent.get("appid"));
        // These patterns check only that the values are digits and their length.
        assertTrue(sent.get("randomstr").matches("\\d{11}"));
        assertTrue(sent.get("timestamp").matches("\\d{14}"));
        assertEquals(expectedSign(sent, "ERPAppKey"), sent.get("sign"));
    }

    @Test
    public void erpPxwxRequestCarriesClientIdAndTimeOnlyAndSignsThem() throws Exception {
        StringRequest request = new StringRequest(HOST + "/user/login", RequestMethod.POST, new ERPPXWXSignStrategy());
        request.add("mobile", "13800000001");
        request.add("password", "abc123");
        request.onPreExecute();
        Map<String, String> sent = sent(request);

        assertEquals("ERPPXWXAppId", sent.get("client_id"));
        assertFalse(sent.get("timestamp").isEmpty());
        assertNull(sent.get("randomstr"));
        assertEquals(expectedSign(sent, "ERPPXWXAppKey"), sent.get("sign"));
        // Signing the same fields with the UCI key gives a different sign, so the sign depends on
        // the host's key.
        assertFalse(sent.get("sign").equals(expectedSign(sent, "UKIAppKey")));
    }

    @Test
    public void unsignedRequestGetsNoExtraFields() {
        StringRequest request = new StringRequest(HOST + "/appUpdate/version.json", RequestMethod.GET);
        request.add("a", "1");
        request.onPreExecute();
        // Only "a" remains, so no strategy fields were added.
        assertEquals(1, request.getParamKeyValues().size());
    }
}
