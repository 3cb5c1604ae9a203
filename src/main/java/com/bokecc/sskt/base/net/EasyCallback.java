package com.bokecc.sskt.base.net;

/**
 * Result of an HTTP request; called on the HTTP client's thread.
 */
public interface EasyCallback {
    void onResponse(EasyCall call, EasyResponse response);

    void onFailure(EasyCall call, Throwable t);
}
