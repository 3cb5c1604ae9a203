/*
 * Base for the app's NoHttp REST requests: subclasses turn the response's data field into T
 * through getResult, while this class handles signing and parsing the JSON envelope. Before
 * sending, onPreExecute collects the string parameters, lets an optional ISignStrategy compute
 * signing fields and appends them to the request. parseResponse logs the exchange, maps HTTP 401
 * and 404, empty bodies and failure flags to failed Result objects with fixed codes, and otherwise
 * calls getResult. Any exception thrown by getResult becomes a data-format failure instead of
 * propagating.
 */
package com.talmedor.app.pxwx.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.utils.SignUtil;
import com.talmedor.app.pxwx.utils.logger.Logger;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;
import com.yolanda.nohttp.tools.MultiValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractRequest<T> extends RestRequest<Result<T>> {
    /**
     * Public, unlike the other two codes; also used when a 200 body is empty or getResult throws.
     */
    public final static String ERROR_CODE_DATA_FORMAT = "10001";//数据格式错误
    private final static String ERROR_CODE_UNAUTHORIZED = "10002";//未授权
    private final static String ERROR_CODE_ADDRESS = "10003";//请求地址无效

    /**
     * Null when built with the two-argument constructor, in which case onPreExecute adds no
     * signing parameters.
     */
    private ISignStrategy signStrategy;

    /**
     * Receives the raw data field string, or null when the body had no data key or the status was
     * neither 200, 401 nor 404; throwing here yields a 10001 failure.
     */
    protected abstract T getResult(String data) throws Exception;

    /**
     * Base URL as passed in, reused for signing and for the log line.
     */
    private String url;

    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        this.url = url;
    }

    public AbstractRequest(String url, RequestMethod requestMethod, ISignStrategy signStrategy) {
        super(url, requestMethod);
        this.signStrategy = signStrategy;
        this.url = url;
    }

    @Override
    public void onPreExecute() {
        // Flattens the multi-value parameters into one string per key; if a key has several
        // strings the last wins, and non-string values such as Binary are skipped.
        MultiValueMap<String, Object> multiValueMap = getParamKeyValues();
        Map<String, String> keyValueMap = new HashMap<>();
        Set<Map.Entry<String, List<Object>>> entrySets = multiValueMap.entrySet();
        for (Map.Entry<String, List<Object>> paramsEntry : entrySets) {
            String key = paramsEntry.getKey();
            List<Object> values = paramsEntry.getValue();
            for (Object value : values) {
                if (value instanceof String) {
                    keyValueMap.put(key, (String) value);
                } else if (value instanceof Binary) {
                }
            }
        }
        // A strategy may put extra keys into keyValueMap before signing, as the ERP strategies do,
        // but only the map it returns is added to the request.
        if (signStrategy != null) {
            Map<String, String> signParams = signStrategy.sign(url, keyValueMap);
            Set<Map.Entry<String, String>> signEntrys = signParams.entrySet();
            for (Map.Entry<String, String> paramEntry : signEntrys) {
                add(paramEntry.getKey(), paramEntry.getValue());
            }
        }
    }

    /**
     * 解析数据的具体过程
     */
    @Override
    public Result<T> parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        int responseCode = responseHeaders.getResponseCode();
        String responseBodyString = StringRequest.parseResponseString(responseHeaders, responseBody);
        String data = null;
        String message = "";
        String errCode = "";
        String isShowErr = "";
        String msg = "";
        int isSuccess = 0;
        MultiValueMap<String, Object> signParams = getParamKeyValues();
        // Logs the URL with its parameter string when there are parameters, else the bare URL.
        if (signParams.size() > 0) {
            Logger.w("请求的地址::::" + url + "?" + SignUtil.paramsToString(url, signParams) + "\n返回的code" + responseCode + "\n返回结果：" + responseBodyString);
        } else {
            Logger.w("请求的地址::::" + url + "\n返回的code" + responseCode + "\n返回结果：" + responseBodyString);
        }

        // A 200 with an empty body is treated as a format error rather than parsed.
        if (responseCode == 200) {
            if (TextUtils.isEmpty(responseBodyString)) {
                return new Result<T>(false, null, responseHeaders, isShowErr, ERROR_CODE_DATA_FORMAT, "服务器数据格式错误，请稍后重试！", msg);
            }
            // parseObject can throw on malformed JSON, and that exception is not caught in this
            // method.
            JSONObject jsonObject = JSON.parseObject(responseBodyString);
            //成功标识取status，没有时取result
            if (jsonObject.containsKey("status")) {
                isSuccess = jsonObject.getIntValue("status");
            } else if (jsonObject.containsKey("result")) {
                isSuccess = jsonObject.getIntValue("result");
            }
            // Only the value 1 means success; for example status 0, or a body lacking both keys,
            // returns a failure carrying the server's errCode, message, msg and isShowErr.
            if (isSuccess != 1) {
                message = jsonObject.getString("message");
                msg = jsonObject.getString("msg");
                errCode = jsonObject.getString("errCode");
                isShowErr = jsonObject.getString("isShowErr");
                return new Result<T>(false, null, responseHeaders, isShowErr, errCode, message, msg);
            } else {
                // Read as a string, so a JSON object or array reaches getResult as its JSON text.
                data = jsonObject.getString("data");
                message = jsonObject.getString("message");
                msg = jsonObject.getString("msg");
            }
        } else {
            // 401 and 404 get the fixed codes 10002 and 10003; other non-200 codes fall through
            // with data left null.
            if (responseCode == 401) {
                return new Result<T>(false, null, responseHeaders, isShowErr, ERROR_CODE_UNAUTHORIZED, "token失效", msg);
            } else if (responseCode == 404) {
                return new Result<T>(false, null, responseHeaders, isShowErr, ERROR_CODE_ADDRESS, "请求地址无效", msg);
            }
        }
        // Reached for a 200 with success flag 1, and for any non-200 status other than 401 or 404,
        // where getResult is then called with null.
        Result<T> result = null;
        try {
            T t = getResult(data);
            result = new Result<T>(true, t, responseHeaders, isShowErr, errCode, message, msg);
        } catch (Exception e) {
            result = new Result<T>(false, null, responseHeaders, isShowErr, ERROR_CODE_DATA_FORMAT, "服务器数据格式错误，请稍后重试！", msg);
        }
        return result;
    }
}
