/*
 * Process-wide holder of one NoHttp download queue created with a pool size of 5. add checks
 * network availability first and only then queues the request; without a network it shows a toast
 * and drops the request, so the given listener gets no callback. Both cancel methods act on the
 * same shared queue.
 */
package com.talmedor.app.pxwx.http;

import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.NetworkUtils;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

/**
 * 下载请求队列
 */
public class CallDownloadServer {
    private DownloadQueue requestQueue;
    private static CallDownloadServer instance;

    private CallDownloadServer() {
        requestQueue = NoHttp.newDownloadQueue(5);
    }

    /**
     * The method is already synchronized, and the inner check under the class lock repeats the
     * same guard; the first caller creates the queue.
     */
    public synchronized static CallDownloadServer getInstance() {
        if (instance == null) {
            synchronized (CallDownloadServer.class) {
                if (instance == null) {
                    instance = new CallDownloadServer();
                }
            }
        }
        return instance;
    }

    /**
     * Add request to queue.
     *
     * @param what         what.
     * @param request      {@link DownloadRequest}.
     * @param httpListener {@link DownloadListener}.
     */
    public void add(int what, DownloadRequest request, DownloadListener httpListener) {
        if (NetworkUtils.isNetAvailable(BaseApplicationLike.getContext())) {
            requestQueue.add(what, request, httpListener);
        } else {
            UiUtils.makeText("网络不可用，请检查您的网络连接或设置");
        }
    }

    /**
     * Cancels requests in the shared queue whose sign matches the given object.
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }
}
