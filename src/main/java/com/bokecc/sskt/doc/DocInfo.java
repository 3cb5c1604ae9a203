/*
 * Holds one room document's properties as filled by setters: id and name, MD5 string, size, page
 * count, owning room, a thumbnail url, the list of page image urls and the position and step
 * values. The fields are independent: pageTotalNum is not derived from allImgUrls, and position
 * and step are not checked against either, so whoever fills the object must keep them consistent.
 * Getters return the stored values as they are.
 */
package com.bokecc.sskt.doc;

import java.util.ArrayList;

/**
 * A document of the room: its pages as image urls, and the page and animation step shown.
 */
public class DocInfo {
    private String docId;
    private String name;
    private String MD5;
    private int pageTotalNum;
    private String roomId;
    private boolean useSDK;
    /**
     * A long, so sizes beyond the int range are kept whole.
     */
    private long size;
    private String thumbnailsUrl;
    private ArrayList<String> allImgUrls;
    private int position;
    private boolean setupTeacher;
    private int step;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public int getPageTotalNum() {
        return pageTotalNum;
    }

    public void setPageTotalNum(int pageTotalNum) {
        this.pageTotalNum = pageTotalNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbnailsUrl() {
        return thumbnailsUrl;
    }

    public void setThumbnailsUrl(String thumbnailsUrl) {
        this.thumbnailsUrl = thumbnailsUrl;
    }

    public ArrayList<String> getAllImgUrls() {
        return allImgUrls;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it show
     * through getAllImgUrls.
     */
    public void setAllImgUrls(ArrayList<String> allImgUrls) {
        this.allImgUrls = allImgUrls;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

}
