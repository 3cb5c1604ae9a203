/*
 * Carries the outcome of one request: the success flag, the parsed result, the response headers
 * and the server's error fields, all set once in the constructor; only fromCache can change later.
 */
package com.talmedor.app.pxwx.http;

import android.text.TextUtils;

import com.yolanda.nohttp.Headers;

/**
 * 请求结果：isSucceed为false时是业务失败，getErrorMessage给出要提示的文字
 */
public class Result<T> {
    private boolean isSucceed;
    private T result;
    private Headers headers;
    private String isShowErr;
    private String errCode;
    private String message;
    private String msg;
    private boolean fromCache;

    public Result(boolean isSucceed, T result, Headers headers, String isShowErr, String errCode, String message, String msg) {
        this.isSucceed = isSucceed;
        this.result = result;
        this.headers = headers;
        this.isShowErr = isShowErr;
        this.errCode = errCode;
        this.message = message;
        this.msg = msg;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public T getResult() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * 服务器的message，没有时取msg，都没有时是"系统繁忙"
     */
    public String getErrorMessage() {
        // TextUtils.isEmpty treats null and "" alike, so an empty message falls through to msg.
        // For example, message "" with msg "timeout" gives "timeout", and when both are empty the
        // fixed busy text is returned.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "系统繁忙";
    }
}
