package com.bokecc.sskt.base.net;

/**
 * A successful HTTP answer; the body is read already, so string() does not fail.
 */
public class EasyResponse {
    private final int code;
    private final String body;

    EasyResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String string() {
        return body;
    }
}
