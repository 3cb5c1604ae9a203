/*
 * Callbacks HttpRequest passes to CallServer: success with a Result<T>, finish, and failure, each
 * given an int what.
 */
package com.talmedor.app.pxwx.http;

/**
 * http请求接口
 */
public interface IHttpListener<T> {
    void onSucceed(int what, Result<T> result);

    void onFinish(int what);

    void onFailed(int what);
}
