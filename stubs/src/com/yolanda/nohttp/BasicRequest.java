/*
 * Stands in for the request base of NoHttp (library com.yolanda.nohttp, served by no registry): url,
 * method, params and the HTTP exchange over java.net.HttpURLConnection. GET params go in the query
 * string; POST params go in an x-www-form-urlencoded body, or in a multipart/form-data body once a
 * Binary is added.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.tools.MultiValueMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds a request's URL, method, headers and a multi-valued param map and turns them into one
 * HttpURLConnection in connect(). Headers must be added before connect(), which copies them onto
 * the connection. When any param is a Binary, the chunked multipart body streams each file part
 * through Binary.writeTo, which polls the volatile canceled flag that cancel() sets from another
 * thread. Callers then read the answer with the static readHeaders, bodyStream (an empty stream
 * when the error stream is null) and readAll. toError maps failures: ConnectException is checked
 * before the general IOException case, so it passes through unchanged.
 */
public abstract class BasicRequest {
    private final String url;
    private final RequestMethod method;
    private final MultiValueMap<String, Object> params = new MultiValueMap<>();
    private final Map<String, String> headers = new java.util.LinkedHashMap<>();
    private volatile boolean canceled;
    private Object cancelSign;

    public BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        params.add(key, value);
    }

    public void add(String key, Binary binary) {
        params.add(key, binary);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Called on the worker thread just before the request is sent. */
    public void onPreExecute() {
    }

    private boolean hasBinary() {
        for (Map.Entry<String, List<Object>> e : params.entrySet())
            for (Object v : e.getValue()) if (v instanceof Binary) return true;
        return false;
    }

    /** The String params as k=v&k=v, URL-encoded in UTF-8. */
    public String encodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, List<Object>> e : params.entrySet()) {
                for (Object v : e.getValue()) {
                    if (v instanceof Binary) continue;
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(v == null ? "" : v.toString(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Opens the connection, sends the params and returns the connection with its answer pending. */
    public HttpURLConnection connect() throws IOException {
        String target = url;
        boolean body = method.allowRequestBody();
        String query = encodedParams();
        if (!body && query.length() > 0) target += (target.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = NoHttp.getConfig().getNetworkExecutor().open(new URL(target));
        conn.setConnectTimeout(NoHttp.getConfig().getConnectTimeout());
        conn.setReadTimeout(NoHttp.getConfig().getReadTimeout());
        conn.setRequestMethod(method.name());
        conn.setInstanceFollowRedirects(true);
        for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        if (body) {
            conn.setDoOutput(true);
            if (hasBinary()) {
                String boundary = "----NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setChunkedStreamingMode(8192);
                try (OutputStream out = conn.getOutputStream()) {
                    writeMultipart(out, boundary);
                }
            } else {
                byte[] bytes = query.getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
        }
        return conn;
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object v : e.getValue()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                if (v instanceof Binary) {
                    Binary b = (Binary) v;
                    head.append("; filename=\"").append(b.getFileName()).append("\"\r\n")
                            .append("Content-Type: ").append(b.getMimeType()).append("\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    b.writeTo(out, this);
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    out.write(String.valueOf(v).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    /** The status code and header fields of the answer. */
    public static Headers readHeaders(HttpURLConnection conn) throws IOException {
        Headers headers = new Headers(conn.getResponseCode());
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null) continue;
            for (String v : e.getValue()) headers.add(e.getKey(), v);
        }
        return headers;
    }

    /** The body of the answer (the error stream for codes of 400 and above). */
    public static InputStream bodyStream(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The exception a listener sees for a failed exchange. */
    public static Exception toError(Exception e) {
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage());
        if (e instanceof ConnectException) return e;
        if (e instanceof MalformedURLException) return new URLError(e.getMessage());
        if (e instanceof IOException) return new NetworkError(e.getMessage());
        return e;
    }
}
