/*
 * Adapts NoHttp callbacks for Result-typed requests to the app's IHttpListener. A response is
 * forwarded as onSucceed only when its HTTP code is 200; otherwise the listener gets onFailed.
 * Transport errors show a toast chosen by exception type before onFailed. The request is kept so
 * that results of a cancelled request are not passed on, while onFinish is forwarded whenever a
 * listener exists.
 */
package com.talmedor.app.pxwx.http;

import android.util.Log;

import com.talmedor.app.pxwx.utils.UiUtils;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.net.ConnectException;

/**
 * 默认的反馈数据的监听器
 *
 * @param <T>
 */
public class DefaultResponseListener<T> implements OnResponseListener<Result<T>> {
    private AbstractRequest<T> abstractRequest;
    private IHttpListener<T> httpListener;


    public DefaultResponseListener(IHttpListener<T> httpListener, AbstractRequest<T> abstractRequest) {
        this.httpListener = httpListener;
        this.abstractRequest = abstractRequest;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<Result<T>> response) {
        // A null listener or a cancelled request swallows the result; onFinish still runs
        // afterwards.
        if (httpListener != null && !abstractRequest.isCanceled()) {
            Result<T> result = response.get();
            Log.d("HTTP", "HTTP Result What " + what + ":" + result.getResult());
            if (result.getHeaders().getResponseCode() == 200) {//这里是http的请求数据返回码，不是数据数据结构里面的码
                // Result's own success flag is not checked here, so a 200 with status 0 still
                // reaches onSucceed and the listener must inspect it.
                result.setFromCache(response.isFromCache());
                httpListener.onSucceed(what, result);
                return;
            }
            // For example a 401 or 404, already parsed into a failed Result, lands here with no
            // Result passed along.
            httpListener.onFailed(what);
        }
    }

    @Override
    public void onFailed(int what, Response<Result<T>> response) {
        Exception exception = response.getException();
        // Checks run in order and at most one toast appears; other exception types show none.
        if (exception instanceof TimeoutError) {
            UiUtils.makeText("网络链接超时，请检查您的网络连接或设置");
        } else if (exception instanceof ConnectException) {
            UiUtils.makeText("网络链接异常，请检查您的网络连接或设置");

        } else if (exception instanceof NetworkError) {
            UiUtils.makeText("网络异常，请检查您的网络连接或设置");

        } else if (exception instanceof URLError && exception.getMessage().contains("timeOutError")) {
            UiUtils.makeText("系统时间出错,请同步手机时间");
        }
        //回调异常
        if (httpListener != null && !abstractRequest.isCanceled()) {
            httpListener.onFailed(what);
        }
    }

    @Override
    public void onFinish(int what) {
        if (httpListener != null) {
            httpListener.onFinish(what);
        }
    }
}
