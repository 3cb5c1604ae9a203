package com.bokecc.sskt.doc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The document page the teacher shows: document id and name, page index and image url, page
 * count, and whether the document is an animated (SDK-converted) one.
 */
public class PageInfo {
    private String docId;
    private String fileName;
    private int pageIndex;
    private String pageUrl;
    private int totalPage;
    private boolean useSDK;

    public PageInfo() {
    }

    /**
     * From the "value" of a page_change event: docid, fileName, totalPage, url, useSDK, page.
     */
    public PageInfo(JSONObject value) throws JSONException {
        docId = value.getString("docid");
        fileName = value.getString("fileName");
        totalPage = value.getInt("totalPage");
        pageUrl = value.getString("url");
        useSDK = value.optBoolean("useSDK");
        pageIndex = value.getInt("page");
    }

    /**
     * From an entry of the page history: docId, docName, docTotalPage, pageNum, url, useSDK.
     */
    public void setHistoryPageInfo(JSONObject entry) throws JSONException {
        docId = entry.getString("docId");
        fileName = entry.optString("docName");
        totalPage = entry.getInt("docTotalPage");
        pageIndex = entry.getInt("pageNum");
        pageUrl = entry.getString("url");
        useSDK = entry.optBoolean("useSDK");
    }

    public String getDocId() {
        return docId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isUseSDK() {
        return useSDK;
    }
}
