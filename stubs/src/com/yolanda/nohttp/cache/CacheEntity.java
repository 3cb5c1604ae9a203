/*
 * Stands in for NoHttp's CacheEntity (library com.yolanda.nohttp, served by no registry): one stored
 * response (headers and body).
 */
package com.yolanda.nohttp.cache;

import com.yolanda.nohttp.Headers;

public class CacheEntity {
    private final Headers headers;
    private final byte[] data;

    public CacheEntity(Headers headers, byte[] data) {
        this.headers = headers;
        this.data = data;
    }

    public Headers getHeaders() {
        return headers;
    }

    public byte[] getData() {
        return data;
    }
}
