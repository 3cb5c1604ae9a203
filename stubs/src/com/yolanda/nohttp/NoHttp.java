/*
 * Stands in for NoHttp's entry class (library com.yolanda.nohttp, served by no registry): the global
 * settings (timeouts, response cache store, connection opener), the queues, and delivery of results
 * on the Android main thread.
 */
package com.yolanda.nohttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.cache.CacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoHttp {
    private static Context context;
    private static Config config = new Config();
    private static Handler mainHandler;

    public static void initialize(Context context, Config config) {
        NoHttp.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        NoHttp.config = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }

    /** A queue of 3 worker threads. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    /**
     * @param isRange     resume a partly downloaded file when the server allows it
     * @param isDeleteOld download again even when the file already exists
     */
    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, filename, isRange, isDeleteOld);
    }

    /** Runs the callback on the main thread. */
    public static synchronized void post(Runnable runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    public static class Config {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private CacheStore cacheStore;
        private NetworkExecutor networkExecutor = new NetworkExecutor() {
            @Override
            public HttpURLConnection open(URL url) throws IOException {
                return (HttpURLConnection) url.openConnection();
            }
        };

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Config setCacheStore(CacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public CacheStore getCacheStore() {
            return cacheStore;
        }

        public NetworkExecutor getNetworkExecutor() {
            return networkExecutor;
        }
    }
}
