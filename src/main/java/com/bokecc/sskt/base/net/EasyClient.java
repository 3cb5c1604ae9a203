/*
 * Posts parameters as a form asynchronously on one shared OkHttp client and reports to an
 * EasyCallback: a 2xx answer as an EasyResponse with its body already read, and any other answer
 * or a network error through onFailure.
 */
package com.bokecc.sskt.base.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends form POST requests to the room and media servers.
 */
public final class EasyClient {
    /**
     * Shared by all requests; a connect times out after 10 s, each read after 15 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private EasyClient() {
    }

    /**
     * Posts the parameters (null values are left out) as a form. An answer other than HTTP 2xx is
     * a failure. callback may be null when the result does not matter.
     */
    public static EasyCall post(String url, Map<String, String> params, final EasyCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // params must not be null; each non-null value becomes one form field, e.g. {a=1, b=null}
        // posts only a=1.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        final EasyCall easyCall = new EasyCall(CLIENT.newCall(request));
        easyCall.call().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(easyCall, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // Read before the null-callback check and closed in finally, so each response
                    // is released even with no listener or a failed read.
                    body = response.body().string();
                } finally {
                    response.close();
                }
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onResponse(easyCall, new EasyResponse(response.code(), body));
                } else {
                    // Non-2xx answers become failures, e.g. a 404 reaches onFailure as IOException
                    // "HTTP 404" and its body is dropped.
                    callback.onFailure(easyCall, new IOException("HTTP " + response.code()));
                }
            }
        });
        return easyCall;
    }
}
