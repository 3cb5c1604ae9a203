/*
 * Wraps one OkHttp Call so callers can check or cancel it, while call() lets EasyClient in this
 * package enqueue the wrapped request.
 */
package com.bokecc.sskt.base.net;

import okhttp3.Call;

/**
 * A sent HTTP request that can be cancelled.
 */
public class EasyCall {
    private final Call call;

    EasyCall(Call call) {
        this.call = call;
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    Call call() {
        return call;
    }

    public void cancel() {
        call.cancel();
    }
}
