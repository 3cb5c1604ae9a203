/*
 * Holds one category tab of a course listing: an int key, a display value, a selection flag and
 * the list of classes shown under it. Plain fields with getters and setters carry the data, and
 * there is no logic. The outer class and the nested ClassListBean are both Serializable and
 * declare no serialVersionUID. Changing their fields therefore changes the computed id and breaks
 * reading of earlier serialized copies.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;
import java.util.List;

public class FindListModel implements Serializable {
    /**
     * typeKey : 1
     * typeValue : 热门课程
     * classList : []
     */

    private int typeKey;
    /**
     * A boolean that stays false until setCheck(true) runs. Its accessors isCheck and setCheck
     * make the bean property name "check", while the field itself is named isCheck.
     */
    private boolean isCheck;
    private String typeValue;
    /**
     * Null until setClassList runs; the getter and the setter pass the same list reference with no
     * copy.
     */
    private List<ClassListBean> classList;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(int typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    /**
     * Separate from AdverSingBean.UkClassListEntity, although it repeats most of its fields and
     * adds shareUrl and isPropaganda. Changes to one class do not reach the other.
     */
    public static class ClassListBean implements Serializable{

        private String beginDate;
        private String classCode;
        private String classEndDate;
        /**
         * classId is an int here, while TeacherAllClassMode keeps its classId as a String.
         */
        private int classId;
        private String className;
        private String creatorCode;
        private int directType;
        private String endDate;
        /**
         * fileCount and itemsCount are independent counts that change only through their setters.
         */
        private int fileCount;
        private String imgCover;
        private int isApply;
        private int isFree;
        private int isPay;
        private int isPlayback;
        /**
         * isPropaganda, like the other is* fields, is an unchecked int that starts at 0.
         */
        private int isPropaganda;
        private int isShare;
        private int itemsCount;
        private int liveType;
        /**
         * Null until setShareUrl runs; nothing here builds it from other fields.
         */
        private String shareUrl;
        /**
         * price (int) and priceStr (String) are kept separately and never synced.
         */
        private int price;
        private String priceStr;
        private int serviceType;
        private String teacherCode;
        private String teacherLogo;
        private String teacherName;
        private String teacherSummary;
        private int type;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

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

        public int getIsPropaganda() {
            return isPropaganda;
        }

        public void setIsPropaganda(int isPropaganda) {
            this.isPropaganda = isPropaganda;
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
