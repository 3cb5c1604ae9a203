/*
 * Stands in for NoHttp's OkHttp plugin executor (library com.yanzhenjie.nohttp:okhttp, served by no
 * registry): opens each request's connection through the platform's HttpURLConnection (on Android
 * that is itself backed by OkHttp).
 */
package com.yanzhenjie.nohttp;

import com.yolanda.nohttp.NetworkExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpNetworkExecutor implements NetworkExecutor {
    @Override
    public HttpURLConnection open(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
