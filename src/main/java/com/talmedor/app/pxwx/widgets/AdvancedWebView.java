/*
 * Wraps a WebView so page starts, page finishes, load errors and download requests reach one
 * Listener, while the caller's own WebViewClient and WebChromeClient still get their callbacks
 * through internal wrapper clients that are installed once in init. Extra HTTP headers added
 * through addHttpHeader go with every loadUrl and, by re-issuing the load, with link navigations
 * too. File-input uploads launch a system chooser from the Activity given in setListener. The host
 * Activity must forward onActivityResult, onBackPressed and onDestroy so the pending upload
 * callback is answered, history goes back, and the view is torn down.
 */
package com.talmedor.app.pxwx.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView for in-app pages: reports page start, finish, errors and downloads to a Listener, sends
 * extra HTTP headers with every loadUrl, picks files for upload forms through the Activity, and
 * goes back in its history on the back key. The WebViewClient and WebChromeClient given by the
 * caller are wrapped, so the Listener is still told of page events.
 */
public class AdvancedWebView extends WebView {
    /**
     * Passed to startActivityForResult for the file chooser and checked in onActivityResult; the
     * host Activity must forward its results so this code can match them.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Called from the wrapper clients and the download listener in init, always before the
     * caller's own client for the same event.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * A weak reference, so the view does not keep the Activity alive; when it is null or cleared,
     * the file chooser declines.
     */
    private WeakReference<Activity> mActivity;
    private Listener mListener;
    /**
     * Held here rather than installed on the WebView; the wrapper client forwards page start,
     * finish, error and URL-override calls to it.
     */
    private WebViewClient mCustomWebViewClient;
    private WebChromeClient mCustomWebChromeClient;
    /**
     * The upload callback waiting for a chooser result; it is answered once, with the picked URIs
     * or null, then cleared.
     */
    private ValueCallback<Uri[]> mFileUploadCallback;
    /**
     * Headers sent with every load; a HashMap, so adding a name twice keeps only the last value.
     */
    private final Map<String, String> mHttpHeaders = new HashMap<>();

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The Activity may be null, and then file uploads are refused.
     */
    public void setListener(Activity activity, Listener listener) {
        mActivity = activity != null ? new WeakReference<>(activity) : null;
        mListener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Does not call super, so the internal wrapper installed in init stays in place and the
        // Listener keeps getting page events.
        mCustomWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mCustomWebChromeClient = client;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages may not read local files through file URLs.
        settings.setAllowFileAccess(false);
        // super is used because this class's own setWebViewClient only stores the client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) {
                    mListener.onPageStarted(url, favicon);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null) {
                    mListener.onPageError(errorCode, description, failingUrl);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The caller's client decides first; if it takes the URL, nothing else happens.
                if (mCustomWebViewClient != null && mCustomWebViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // With headers set, the navigation is re-issued through loadUrl with them and true
                // cancels WebView's own load, which would go without them; with an empty map
                // WebView loads the URL itself.
                if (!mHttpHeaders.isEmpty()) {
                    view.loadUrl(url, mHttpHeaders);
                    return true;
                }
                return false;
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This wrapper overrides only progress, title and the file chooser, and it
                // forwards only progress and title, so any other callback on the caller's chrome
                // client is never reached.
                if (mCustomWebChromeClient != null) {
                    mCustomWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mCustomWebChromeClient != null) {
                    mCustomWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false tells WebView the callback will not be invoked, so the page's
                // file input gets no answer from this code.
                Activity activity = mActivity != null ? mActivity.get() : null;
                if (activity == null) {
                    return false;
                }
                // An earlier request still waiting is answered with null first, so WebView is not
                // left holding it.
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(null);
                }
                mFileUploadCallback = filePathCallback;
                // Asks for any openable content of any type through a system chooser with no
                // title.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // With no Listener, download requests are dropped.
                if (mListener != null) {
                    // The file name is guessed from the URL, the Content-Disposition header and
                    // the MIME type.
                    String suggestedFilename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    mListener.onDownloadRequested(url, suggestedFilename, mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        // Mixed-content mode exists only from Lollipop on; below that this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is one per process, so this switches cookies for every WebView in the app,
        // not just this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are set per view, and only on Lollipop and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    public void addHttpHeader(String name, String value) {
        // Applies to later loads only; a page already shown is not reloaded.
        mHttpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // Without headers, the plain load is used.
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /**
     * Delivers the file picked for an upload form.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored, so the Activity can forward all of them
        // here.
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFileUploadCallback == null) {
            return;
        }
        Uri[] result = null;
        // Only getData is read, so at most one file is returned; cancel or empty data gives null,
        // which WebView treats as no file chosen.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        mFileUploadCallback.onReceiveValue(result);
        // Cleared so a second result cannot be delivered to the same callback.
        mFileUploadCallback = null;
    }

    /**
     * @return false when the view went back in its history, true when the Activity may close
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        // The view is removed from its parent before destroy, so the layout no longer holds a
        // destroyed WebView.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
