/*
 * Static helpers that build NoHttp requests for several backends and submit them through
 * CallServer or CallDownloadServer. Each request method takes a host from UrlConfig, appends the
 * config's action path, and attaches a sign strategy: UCI, ERP, ERPPXWX, or none for
 * requestHTTPServer. When the config is cacheable it copies the cache mode, then adds every params
 * entry as a field and passes the request, config.getWhat() and the callback to CallServer. Upload
 * methods add a binary part before the params. Download methods submit with a fixed what of 100.
 */
package com.talmedor.app.pxwx.http;

import android.graphics.Bitmap;

import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * http请求类
 */

public class HttpRequest {

    /**
     * Sends a UCI-signed EntityRequest built with clazz. params must not be null because keySet is
     * read directly, and an empty map adds no fields.
     */
    public static void requestPXJYServer(final HttpConfig config, HashMap<String, String> params,
                                         final IHttpListener callback, Class clazz) {
        // For action "/educi/course/list" the split gives "", "educi", "course", "list", so key is
        // "educi" and getPHostUrl picks the EDUCI host. An action without a leading slash puts its
        // second segment in actions[1], and a one-segment action leaves key empty, which selects
        // the default PXJY host.
        String[] actions = config.getAction().split("/");
        String key = "";
        if (actions.length > 1) {
            key = actions[1];
        }
        // The action is appended unchanged, so the full URL is host plus path. UCISignStrategy
        // later reads the app id name from this URL's first path segment.
        String url = UrlConfig.getInstance().getPHostUrl(key) + config.getAction();
        //利用UCI签名
        EntityRequest request = new EntityRequest<>(url, config.getMethod(), clazz, new UCISignStrategy());
        // Configs that are not cacheable leave the request's own default cache mode in place.
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        // The config's what value and the callback go to CallServer together with the request.
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }

    /**
     * String-result overload that follows the same host choice and steps but builds a
     * StringRequest.
     */
    public static void requestPXJYServer(final HttpConfig config, HashMap<String, String> params,
                                         final IHttpListener<String> callback) {
        String[] actions = config.getAction().split("/");

        String key = "";
        if (actions.length > 1) {
            key = actions[1];
        }
        String url = UrlConfig.getInstance().getPHostUrl(key) + config.getAction();

        StringRequest request = new StringRequest(url, config.getMethod(), new UCISignStrategy());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }

    public static void requestPXJYServerPxssweb(final HttpConfig config, HashMap<String, String> params,
                                                final IHttpListener<String> callback) {

        String[] actions =  config.getAction().split("/");

        // Key is fixed to "pxssweb", so getPHostUrl returns the pxssweb host whatever the action's
        // first segment is.
        String key = "pxssweb";
        String url = UrlConfig.getInstance().getPHostUrl(key) + config.getAction();

        StringRequest request = new StringRequest(url, config.getMethod(), new UCISignStrategy());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }




    /**
     * ERP-signed request. One ERP host serves every action, so no key is taken from the action.
     */
    public static void requestERPServer(final HttpConfig config, HashMap<String, String> params,
                                        final IHttpListener callback, Class clazz) {
        String url = UrlConfig.getInstance().getERPHostUrl() + config.getAction();
        //利用ERP签名
        EntityRequest request = new EntityRequest<>(url, config.getMethod(), clazz, new ERPSignStrategy());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }

    public static void requestERPServer(final HttpConfig config, HashMap<String, String> params,
                                        final IHttpListener<String> callback) {
        String url = UrlConfig.getInstance().getERPHostUrl() + config.getAction();
        StringRequest request = new StringRequest(url, config.getMethod(), new ERPSignStrategy());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }


    /**
     * ERPPXWX-signed request on the single ERPPXWX host, whatever the action.
     */
    public static void requestERPPXWXServer(final HttpConfig config, HashMap<String, String> params,
                                            final IHttpListener callback, Class clazz) {
        String url = UrlConfig.getInstance().getERPPXWXHostUrl() + config.getAction();
        //利用ERPPXWX签名
        EntityRequest request = new EntityRequest<>(url, config.getMethod(), clazz, new ERPPXWXSignStrategy());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }


    /**
     * Accepts any Map, unlike the HashMap overloads; otherwise it follows the same steps with a
     * StringRequest.
     */
    public static void requestERPPXWXServer(final HttpConfig config, Map<String, String> params,
                                            final IHttpListener<String> callback) {
        String url = UrlConfig.getInstance().getERPPXWXHostUrl() + config.getAction();
        StringRequest request = new StringRequest(url, config.getMethod(), new ERPPXWXSignStrategy());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }

    /**
     * Uploads a bitmap as part "file" named "logo.png" to the ERPPXWX host with ERPPXWX signing.
     * No cache mode is set.
     */
    public static void uploadPXWXLogo(final HttpConfig config, Bitmap bitmap, HashMap<String, String> params,
                                      final IHttpListener<String> callback) {
        String[] actions = config.getAction().split("/");
        String key = "";
        if (actions.length > 1) {
            key = actions[1];
        }
        String url = UrlConfig.getInstance().getERPPXWXHostUrl() + config.getAction();
        StringRequest request = new StringRequest(url, config.getMethod(), new ERPPXWXSignStrategy());

        BitmapBinary bitmapBinary = new BitmapBinary(bitmap, "logo.png");
        request.add("file", bitmapBinary);//文件

        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }


    /**
     * Uploads a File as part "userHead" to the UCI host chosen from the action's first segment.
     * Upload progress goes to mOnUploadListener.
     */
    public static void uploadLogo(final HttpConfig config, File file, HashMap<String, String> params,
                                  final IHttpListener<String> callback, OnUploadListener mOnUploadListener) {
        String[] actions = config.getAction().split("/");
        String key = "";
        if (actions.length > 1) {
            key = actions[1];
        }
        String url = UrlConfig.getInstance().getPHostUrl(key) + config.getAction();
        StringRequest request = new StringRequest(url, config.getMethod(), new UCISignStrategy());

        FileBinary fileBinary = new FileBinary(file);//这里最后传递File文件

        // 0 is the what value this binary passes to mOnUploadListener.
        fileBinary.setUploadListener(0, mOnUploadListener);

        request.add("userHead", fileBinary);//文件

        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }


    /**
     * Bitmap overload with the same UCI host and signing. It sends part "file" named "logo.png"
     * and has no progress listener.
     */
    public static void uploadLogo(final HttpConfig config, Bitmap bitmap, HashMap<String, String> params,
                                  final IHttpListener<String> callback) {
        String[] actions = config.getAction().split("/");
        String key = "";
        if (actions.length > 1) {
            key = actions[1];
        }
        String url = UrlConfig.getInstance().getPHostUrl(key) + config.getAction();
        StringRequest request = new StringRequest(url, config.getMethod(), new UCISignStrategy());

        BitmapBinary bitmapBinary = new BitmapBinary(bitmap, "logo.png");

        request.add("file", bitmapBinary);//文件

        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }

    /**
     * GET download into fileFolder and filename, reported to DefaultDownloadListener. Every
     * download here uses what 100.
     */
    public static void downloadFile(final String url, String fileFolder, String filename) {
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, RequestMethod.GET, fileFolder, filename, false, false);
        CallDownloadServer.getInstance().add(100, downloadRequest, new DefaultDownloadListener());
    }

    /**
     * Same download, but it uses POST and reports to the caller's listener.
     */
    public static void downloadFile(final String url, String fileFolder, String filename, DownloadListener downloadListener) {
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, RequestMethod.POST, fileFolder, filename, false, false);
        CallDownloadServer.getInstance().add(100, downloadRequest, downloadListener);
    }

    // 不走任何签名验证的Http请求
    public static void requestHTTPServer(final HttpConfig config, HashMap<String, String> params,
                                         final IHttpListener<String> callback) {
        // The action must be a complete URL: no host is prepended and no sign strategy is
        // attached, so no signing fields are added.
        String url = config.getAction();
        StringRequest request = new StringRequest(url, config.getMethod());
        if (config.isCacheable()) {
            request.setCacheMode(config.getCacheMode());
        }
        Set<String> keys = params.keySet();
        for (String s : keys) {
            request.add(s, params.get(s));
        }
        CallServer.getInstance().add(config.getWhat(), request, callback);
    }

}
