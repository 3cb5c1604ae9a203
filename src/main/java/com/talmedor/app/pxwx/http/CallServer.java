package com.talmedor.app.pxwx.http;

import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.NetworkUtils;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * 请求队列
 */
public class CallServer {
    private RequestQueue requestQueue;
    private static CallServer instance;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public synchronized static CallServer getInstance() {
        if (instance == null) {
            synchronized (CallServer.class) {
                if (instance == null) {
                    instance = new CallServer();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the request; the listener is called on the main thread through DefaultResponseListener.
     * Without a network only a toast is shown, then onFailed and onFinish, so loading dialogs close.
     */
    public <T> void add(int what, AbstractRequest<T> request, IHttpListener<T> httpListener) {
        if (NetworkUtils.isNetAvailable(BaseApplicationLike.getContext())) {
            requestQueue.add(what, request, new DefaultResponseListener<T>(httpListener, request));
        } else {
            UiUtils.makeText("网络不可用，请检查您的网络连接或设置");
            if (httpListener != null) {
                httpListener.onFailed(what);
                httpListener.onFinish(what);
            }
        }
    }
}
