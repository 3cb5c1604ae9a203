/*
 * Holds one course record as plain fields with a getter and setter each, so it can be filled in
 * and passed around whole. It implements Serializable, and every field is a primitive or a String,
 * so an instance serializes with no further work. No method derives or checks anything: each
 * getter returns the stored value, Strings start null and ints start 0 until set.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;

public class UKClassInfo implements Serializable {
    /**
     * Fixed stream version; keeping it at 1L lets objects written before a field was added still
     * deserialize, with the new field left at its default.
     */
    private static final long serialVersionUID = 1L;
    private int classId;
    private String classCode;
    private String className;
    /**
     * Kept apart from endDate; no method links the two, so each must be set on its own.
     */
    private String classEndDate;
    /**
     * Flags such as this one are plain ints; the class gives their values no meaning and accepts
     * any int.
     */
    private int isFree;
    private int isShare;
    /**
     * Dates are stored as raw strings and never parsed here, so their format is whatever the
     * caller supplies.
     */
    private String beginDate;
    private String endDate;
    private int isPay;
    private int isApply;
    private String validityDate;
    private String imgCover;
    private int isPlayback;
    /**
     * price and priceStr are independent: setPrice does not update priceStr, so a caller changing
     * one must set the other to keep them consistent.
     */
    private int price;
    private String priceStr;
    private int type; //  课程状态标签
    private String creatorCode;
    private String contactWay;
    private String teacherName;// 老师姓名
    private String teacherLogo;// 老师头像地址
    private String teacherSummary;// 老师用户简介
    private String teacherCode;// 老师唯一编号

    /**
     * fileCount and itemsCount are stored counts, not computed from any list held here.
     */
    private int fileCount;
    private int itemsCount;
    private int liveType;// 直播类型
    /**
     * shareUrl is stored as given; isShare is a separate flag, and neither setter changes the
     * other.
     */
    private String shareUrl;
    private int isPropaganda;
    private int studiedCount;   //累计学习人数

    /**
     * Static accessor for the stream version constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getStudiedCount() {
        return studiedCount;
    }

    public void setStudiedCount(int studiedCount) {
        this.studiedCount = studiedCount;
    }

    public int getIsPropaganda() {
        return isPropaganda;
    }

    public void setIsPropaganda(int isPropaganda) {
        this.isPropaganda = isPropaganda;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherLogo() {
        return teacherLogo;
    }

    public void setTeacherLogo(String teacherLogo) {
        this.teacherLogo = teacherLogo;
    }

    public String getTeacherSummary() {
        return teacherSummary;
    }

    public void setTeacherSummary(String teacherSummary) {
        this.teacherSummary = teacherSummary;
    }

    /**
     * The matching teacherCode setter sits further down, after the liveType pair.
     */
    public String getTeacherCode() {
        return teacherCode;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }


    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassEndDate() {
        return classEndDate;
    }

    public void setClassEndDate(String classEndDate) {
        this.classEndDate = classEndDate;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getImgCover() {
        return imgCover;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * classId is a primitive int, so an unset record reads 0 rather than null; classCode is a
     * separate String field with no link to it.
     */
    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }
}
