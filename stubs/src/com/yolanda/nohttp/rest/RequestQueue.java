/*
 * Stands in for NoHttp's RequestQueue (library com.yolanda.nohttp, served by no registry): runs
 * requests on worker threads and calls the listener on the main thread: onStart, then onSucceed or
 * onFailed, then onFinish (a request canceled before it ran gets only onFinish). With
 * CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE each HTTP 200 answer is kept in the configured cache
 * store and read back when the network fails.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.CacheEntity;
import com.yolanda.nohttp.cache.CacheStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private final ExecutorService executor;
    private final List<RestRequest<?>> requests = new ArrayList<>();

    /**
     * NoHttp's RequestQueue has start and stop, and NoHttp.newRequestQueue starts its dispatchers;
     * this stub has neither method, and its fixed pool of daemon workers is ready as soon as it is
     * constructed.
     */
    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-request");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public <T> void add(final int what, final RestRequest<T> request, final OnResponseListener<T> listener) {
        // The key is taken before onPreExecute adds the changing signing fields.
        final String cacheKey = request.getRequestMethod() + " " + request.url() + "?" + request.encodedParams();
        synchronized (requests) {
            requests.add(request);
        }
        NoHttp.post(new Runnable() {
            public void run() {
                listener.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            public void run() {
                final Response<T> response = request.isCanceled() ? null : execute(request, cacheKey);
                synchronized (requests) {
                    requests.remove(request);
                }
                NoHttp.post(new Runnable() {
                    public void run() {
                        if (response != null) {
                            if (response.isSucceed()) listener.onSucceed(what, response);
                            else listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static <T> Response<T> execute(RestRequest<T> request, String cacheKey) {
        CacheStore store = NoHttp.getConfig().getCacheStore();
        boolean useCache = store != null && request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        Headers headers;
        byte[] body;
        boolean fromCache = false;
        try {
            request.onPreExecute();
            HttpURLConnection conn = request.connect();
            try {
                headers = BasicRequest.readHeaders(conn);
                body = BasicRequest.readAll(BasicRequest.bodyStream(conn));
            } finally {
                conn.disconnect();
            }
            Logger.d(request.getRequestMethod() + " " + request.url() + " -> " + headers.getResponseCode());
            if (useCache && headers.getResponseCode() == 200) store.replace(cacheKey, new CacheEntity(headers, body));
        } catch (Exception e) {
            Logger.e(e, request.url());
            CacheEntity cached = useCache ? store.get(cacheKey) : null;
            if (cached == null) return new Response<>(request, false, null, null, BasicRequest.toError(e));
            headers = cached.getHeaders();
            body = cached.getData();
            fromCache = true;
        }
        try {
            return new Response<>(request, fromCache, headers, request.parseResponse(headers, body), null);
        } catch (Throwable e) {
            return new Response<>(request, fromCache, headers, null, e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }

    public void cancelBySign(Object sign) {
        synchronized (requests) {
            for (RestRequest<?> r : requests) if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
        }
    }

    public void cancelAll() {
        synchronized (requests) {
            for (RestRequest<?> r : requests) r.cancel();
        }
    }
}
