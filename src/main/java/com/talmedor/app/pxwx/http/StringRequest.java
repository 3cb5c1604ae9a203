/*
 * Returns the response data string unchanged as the request's result; the two constructors differ
 * only in whether a signing strategy is passed on.
 */
package com.talmedor.app.pxwx.http;

import com.yolanda.nohttp.RequestMethod;

/**
 * 返回的data原样作为结果（对象或数组是其JSON文本）
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public StringRequest(String url, RequestMethod requestMethod, ISignStrategy signStrategy) {
        super(url, requestMethod, signStrategy);
    }

    @Override
    protected String getResult(String data) {
        // Unlike EntityRequest, this returns empty or null data as it is instead of throwing.
        return data;
    }
}
