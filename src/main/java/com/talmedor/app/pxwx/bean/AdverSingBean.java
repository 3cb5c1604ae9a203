/*
 * Holds one advertisement record together with the list of classes attached to it. It uses plain
 * private fields with matching getters and setters and has no logic of its own. The outer class
 * and the nested UkClassListEntity both implement Serializable, so the object graph serializes as
 * long as the List stored in ukClassList is serializable too. Neither class declares a
 * serialVersionUID, so the JVM derives one from the class shape, and any field change makes
 * earlier serialized forms unreadable.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;
import java.util.List;

public class AdverSingBean implements Serializable{

    /**
     * int fields start at 0 and String fields at null until a setter runs; nothing here checks or
     * converts values.
     */
    private int id;
    private int type;
    private String title;
    /**
     * adImg and adImgUrl are two separate strings, and setting one leaves the other unchanged.
     */
    private String adImg;
    private String adImgUrl;
    private int classType;
    /**
     * Kept as raw text; this class does no date parsing.
     */
    private String createTime;
    private String creatorCode;
    private String creatorName;
    private int openCount;
    /**
     * specialRelationClassId is a String, unlike the int id here and the int classId inside
     * UkClassListEntity.
     */
    private String specialRelationClassId;
    private String specialRelationClassName;
    /**
     * Stays null until setUkClassList is called.
     */
    private List<UkClassListEntity> ukClassList;

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }


    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public String getSpecialRelationClassId() {
        return specialRelationClassId;
    }

    public void setSpecialRelationClassId(String specialRelationClassId) {
        this.specialRelationClassId = specialRelationClassId;
    }

    public String getSpecialRelationClassName() {
        return specialRelationClassName;
    }

    public void setSpecialRelationClassName(String specialRelationClassName) {
        this.specialRelationClassName = specialRelationClassName;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean.
     */
    public List<UkClassListEntity> getUkClassList() {
        return ukClassList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list reach this bean.
     */
    public void setUkClassList(List<UkClassListEntity> ukClassList) {
        this.ukClassList = ukClassList;
    }

    /**
     * One class entry inside ukClassList; it is Serializable so it can be serialized with its
     * parent.
     */
    public static class UkClassListEntity implements Serializable{

        /**
         * beginDate, classEndDate and endDate are separate raw strings, and none is derived from
         * another.
         */
        private String beginDate;
        private String classCode;
        private String classEndDate;
        private int classId;
        private String className;
        private String creatorCode;
        private int directType;
        private String endDate;
        private int fileCount;
        private String imgCover;
        /**
         * The is* fields are int flags; this class accepts any int and gives the values no
         * meaning.
         */
        private int isApply;
        private int isFree;
        private int isPay;
        private int isPlayback;
        private int isShare;
        private int itemsCount;
        private int liveType;
        /**
         * price and priceStr are stored independently, so updating one does not update the other.
         */
        private int price;
        private String priceStr;
        private int serviceType;
        private String teacherCode;
        private String teacherLogo;
        private String teacherName;
        private String teacherSummary;
        /**
         * This type belongs to the class entry and is independent of AdverSingBean's own type
         * field.
         */
        private int type;

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getClassEndDate() {
            return classEndDate;
        }

        public void setClassEndDate(String classEndDate) {
            this.classEndDate = classEndDate;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCreatorCode() {
            return creatorCode;
        }

        public void setCreatorCode(String creatorCode) {
            this.creatorCode = creatorCode;
        }

        public int getDirectType() {
            return directType;
        }

        public void setDirectType(int directType) {
            this.directType = directType;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getFileCount() {
            return fileCount;
        }

        public void setFileCount(int fileCount) {
            this.fileCount = fileCount;
        }

        public String getImgCover() {
            return imgCover;
        }

        public void setImgCover(String imgCover) {
            this.imgCover = imgCover;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public int getIsPlayback() {
            return isPlayback;
        }

        public void setIsPlayback(int isPlayback) {
            this.isPlayback = isPlayback;
        }

        public int getIsShare() {
            return isShare;
        }

        public void setIsShare(int isShare) {
            this.isShare = isShare;
        }

        public int getItemsCount() {
            return itemsCount;
        }

        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getTeacherCode() {
            return teacherCode;
        }

        public void setTeacherCode(String teacherCode) {
            this.teacherCode = teacherCode;
        }

        public String getTeacherLogo() {
            return teacherLogo;
        }

        public void setTeacherLogo(String teacherLogo) {
            this.teacherLogo = teacherLogo;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherSummary() {
            return teacherSummary;
        }

        public void setTeacherSummary(String teacherSummary) {
            this.teacherSummary = teacherSummary;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
