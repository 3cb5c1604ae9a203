/*
 * Shows the current animated slide step sent by the room, moving each callback to the main thread
 * through DocView.runOnMain, and hides itself when the room reports no animated slide. The
 * background and history callbacks both store docid, page and step and render a small HTML label.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.bokecc.sskt.IPPTView;

import org.json.JSONObject;

/**
 * 互动课堂里的动画课件（PPT）：跟随老师的动画步骤显示当前页的第几步。
 * 没有动画步骤时隐藏，让下面的 DocView 显示静态页。
 */
public class DocWebView extends WebView implements IPPTView {

    private String docId;
    /**
     * Both are -1 until the first show; step is set back to -1 when the slide is hidden.
     */
    private int page = -1;
    private int step = -1;

    public DocWebView(Context context) {
        super(context);
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPPTDocBackground(final JSONObject data) {
        DocView.runOnMain(new Runnable() {
            @Override
            public void run() {
                show(data);
            }
        });
    }

    @Override
    public void setPPTHistory(final JSONObject data) {
        DocView.runOnMain(new Runnable() {
            @Override
            public void run() {
                show(data);
            }
        });
    }

    @Override
    public void setNOPPTDocBackground() {
        DocView.runOnMain(new Runnable() {
            @Override
            public void run() {
                // docId and page keep their last values; only step is reset.
                step = -1;
                setVisibility(GONE);
            }
        });
    }

    private void show(JSONObject data) {
        docId = data.optString("docid");
        page = data.optInt("page");
        step = data.optInt("step");
        setVisibility(VISIBLE);
        // The label is one-based: page 0, step 2 renders as 1 - 3. A missing page or step reads as
        // 0.
        loadDataWithBaseURL(null, "<html><body><p>" + (page + 1) + " - " + (step + 1) + "</p></body></html>",
                "text/html", "utf-8", null);
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public int getStep() {
        return step;
    }
}
