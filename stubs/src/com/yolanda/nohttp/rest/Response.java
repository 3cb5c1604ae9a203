/*
 * Stands in for NoHttp's Response (library com.yolanda.nohttp, served by no registry): the parsed
 * result of a request, or the exception it failed with.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private final RestRequest<T> request;
    private final boolean fromCache;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    public Response(RestRequest<T> request, boolean fromCache, Headers headers, T result, Exception exception) {
        this.request = request;
        this.fromCache = fromCache;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public RestRequest<T> request() {
        return request;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public Headers getHeaders() {
        return headers;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
