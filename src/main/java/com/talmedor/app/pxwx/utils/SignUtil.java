/*
 * Builds request signatures and query strings. The three getSign methods differ only in which app
 * key they fetch from UrlConfig. Each one hands the parameters to sign, which sorts and joins
 * them, appends the key and returns the MD5 as 32 lower-case hex digits. getUrlParamsByMap and
 * paramsToString only join parameters and keep no state.
 */
package com.talmedor.app.pxwx.utils;

import com.talmedor.app.pxwx.http.UrlConfig;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.tools.MultiValueMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名：参数按名称升序排列，拼成k1=v1&k2=v2（不含sign和空值），加上&key=应用密钥，取MD5（32位小写）
 */
public class SignUtil {

    /**
     * UCI签名，key是地址里的应用名（uki、educi、mci…），密钥取该应用的AppKey
     */
    public static String getSignByUCI(String key, Map<String, String> params) {
        return sign(params, UrlConfig.getInstance().getAppKeyByName(key));
    }

    public static String getSignByERP(Map<String, String> params) {
        return sign(params, UrlConfig.getInstance().getERPAppKey());
    }

    public static String getSignByERPPXWX(Map<String, String> params) {
        return sign(params, UrlConfig.getInstance().getERPPXWXAppKey());
    }

    private static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in String order, which is case-sensitive (upper-case before
        // lower-case), and leaves the caller's map untouched. A null key makes TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, sign=x, c=""} skips sign and c and builds "a=1&b=2&" before the
            // key.
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The '&' after the last pair joins onto "key=", giving "a=1&b=2&key=" followed by the app
        // key. With no pairs the text is just "key=" and the key.
        sb.append("key=").append(appKey);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            // Values are hashed as UTF-8 bytes, exactly as joined and without URL encoding.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so negative bytes don't print as
                // eight hex digits. %02x pads to two digits, giving 32 characters for the 16-byte
                // digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must support both MD5 and UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * k1=v1&k2=v2，值经URL编码，用来拼GET地址
     */
    public static String getUrlParamsByMap(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's own iteration order. Keys are appended as they are, and null
            // values become empty; for example {q="a b"} gives "q=a+b".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * 请求参数拼成k1=v1&k2=v2，只用于日志；文件参数写成文件名
     */
    public static String paramsToString(String url, MultiValueMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // A key with several values appears once per value. A Binary is written as its file name,
        // and other values are written through append's String.valueOf.
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=')
                        .append(value instanceof Binary ? ((Binary) value).getFileName() : value);
            }
        }
        return sb.toString();
    }
}
