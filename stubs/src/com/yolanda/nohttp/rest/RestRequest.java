/*
 * Stands in for NoHttp's RestRequest (library com.yolanda.nohttp, served by no registry): a request
 * whose answer is turned into a T by parseResponse on the worker thread.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public abstract class RestRequest<T> extends BasicRequest {
    private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;
}
