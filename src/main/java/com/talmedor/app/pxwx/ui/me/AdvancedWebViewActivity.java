/*
 * Hosts an AdvancedWebView that loads a URL passed in the intent and offers a share button that
 * opens ShareActivity. At creation it reads the title, the share flag and one optional
 * serializable payload of three possible file bean types, and that payload later decides both the
 * share link and the extras passed on. The web view is given this activity's resume, pause,
 * destroy, activity-result and back-press calls. Its page callbacks hide the view while a page
 * loads and show it again when loading ends.
 */
package com.talmedor.app.pxwx.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.bean.FileInfoModel;
import com.talmedor.app.pxwx.bean.UPdateClassFileBean;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.UrlConfig;
import com.talmedor.app.pxwx.ui.share.ShareActivity;
import com.talmedor.app.pxwx.widgets.AdvancedWebView;

public class AdvancedWebViewActivity extends BaseActivity implements AdvancedWebView.Listener {
    /**
     * Intent extra keys that this screen reads; callers must use these same names.
     */
    public static final String URL = "web_view_url";
    public static final String TITLE = "common_title_bar_text";
    public static final String KEY_CAN_SHARE = "key_can_share";
    public static final String DATA = "data";
    public static final String DATA_UPDATE = "data_update";

    private boolean canShare;

    private AdvancedWebView mWebView;
    public String url = "";
    private FileInfo fileInfo;
    private FileInfoModel.FileBean fileBean;
    private UPdateClassFileBean uPdateClassFileBean;

    private ProgressBar progressBar;
    private ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        Intent data = getIntent();
        // Sharing defaults to on when the caller omits the flag.
        canShare = data.getBooleanExtra(KEY_CAN_SHARE, true);
        final String title = data.getStringExtra(TITLE);

        // Only the first match is kept: DATA is tested as a FileBean, then as a FileInfo, and
        // DATA_UPDATE is read only when DATA holds neither type. At most one of the three fields
        // is therefore set, and the share branches below test them in the same order.
        if(getIntent().getSerializableExtra(DATA) instanceof FileInfoModel.FileBean){
            fileBean = (FileInfoModel.FileBean) getIntent().getSerializableExtra(DATA);
        }else if(getIntent().getSerializableExtra(DATA) instanceof FileInfo){
            fileInfo = (FileInfo) getIntent().getSerializableExtra(DATA);
        }else if(getIntent().getSerializableExtra(DATA_UPDATE) instanceof UPdateClassFileBean){
            uPdateClassFileBean = (UPdateClassFileBean) getIntent().getSerializableExtra(DATA_UPDATE);
        }

        url = data.getStringExtra(URL);
        mWebView = (AdvancedWebView) findViewById(R.id.webView);
        mWebView.setListener(this, this);
        mWebView.setGeolocationEnabled(false);
        mWebView.setMixedContentAllowed(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 hides the bar; any lower value shows it at that value. For
                // example, 40 shows the bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }

            }
        });
        mWebView.addHttpHeader("X-Requested-With", "");
        // If the URL extra is missing or empty, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // This runs after the title extra is applied, so for event detail URLs the fixed title
        // replaces any title passed in.
        if (url != null && url.contains("hwEventDetails")) {
            setTitle("我的活动");
        }

        ivRight.setVisibility(canShare ? View.VISIBLE : View.GONE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a file payload the link is the "educi" host, then the
                // FILE_PREVIEW_EDUCI_SHARE action, then the file path, then "&fileName=" and a
                // name. For a FileBean the link uses getName while the share title uses
                // getOldName. With no payload, the page URL itself is shared.
                String shareURL;
                if (fileBean != null) {
                    shareURL = UrlConfig.getInstance().getPHostUrl("educi") + HttpConfig.FILE_PREVIEW_EDUCI_SHARE.getAction()
                            + fileBean.getFileFullPath() + "&" + "fileName=" + fileBean.getName();
                } else if (fileInfo != null) {
                    shareURL = UrlConfig.getInstance().getPHostUrl("educi") + HttpConfig.FILE_PREVIEW_EDUCI_SHARE.getAction()
                            + fileInfo.getFileFullPath() + "&" + "fileName=" + fileInfo.getOldName();
                } else if(uPdateClassFileBean != null){
                    shareURL = UrlConfig.getInstance().getPHostUrl("educi") + HttpConfig.FILE_PREVIEW_EDUCI_SHARE.getAction()
                            + uPdateClassFileBean.getFileFullUrl() + "&" + "fileName=" + uPdateClassFileBean.getFileErpName();
                } else {
                    shareURL = url;
                }
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("url", shareURL);
                intent.putExtra("type", 0);
                // Both file types pass their payload under "data", but the update bean uses
                // "data_update". With no payload, the title extra is passed on, plus a description
                // when the page is an event details page.
                if (fileBean != null) {
                    intent.putExtra("title", fileBean.getOldName());
                    intent.putExtra("data", fileBean);
                } else if (fileInfo != null) {
                    intent.putExtra("title", fileInfo.getOldName());
                    intent.putExtra("data", fileInfo);

                } else if(uPdateClassFileBean != null){
                    intent.putExtra("title", uPdateClassFileBean.getFileErpName());
                    intent.putExtra("data_update", uPdateClassFileBean);
                } else {
                    intent.putExtra("title", title);
                    if (url.contains("hwEventDetails")) {
                        intent.putExtra("content", getString(R.string.event_detail_share_des));
                    }
                }
                startActivity(intent);
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // The web view resumes after the activity does, and in onPause below it pauses before the
        // activity does.
        mWebView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class finishes destroying the activity.
        mWebView.onDestroy();
        super.onDestroy();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the web view after the base class has seen it.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // A false return keeps the activity open. Only a true return lets the base class handle
        // the back press.
        if (!mWebView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The view stays hidden from page start until onPageFinished makes it visible again.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Only a toast is shown; the failing URL and error code are not used.
        Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
