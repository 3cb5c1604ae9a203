/*
 * Study page data in three parts: recommended classes, the student's own classes, and a block with
 * the count of today's lessons and the next one. Both class lists use empty subclasses of
 * UKClassInfo, so each item has exactly the fields of UKClassInfo and can be used as one. Every
 * nested type is Serializable, so the whole model can be serialized.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学习信息 (GET_STUDYINFO): recommended classes, the student's classes and today's lessons.
 * The class beans are copied into UKClassInfo by field name, so they keep its fields.
 */
public class StudyModel implements Serializable {

    /**
     * Null until set; there is no empty-list default, so check before iterating.
     */
    private List<CommentClassBean> commentClass;
    private List<MyClassBean> myClass;
    private UkItemBean ukItem;

    public List<CommentClassBean> getCommentClass() {
        return commentClass;
    }

    public void setCommentClass(List<CommentClassBean> commentClass) {
        this.commentClass = commentClass;
    }

    public List<MyClassBean> getMyClass() {
        return myClass;
    }

    public void setMyClass(List<MyClassBean> myClass) {
        this.myClass = myClass;
    }

    public UkItemBean getUkItem() {
        return ukItem;
    }

    public void setUkItem(UkItemBean ukItem) {
        this.ukItem = ukItem;
    }

    /**
     * Empty subclass: it adds nothing to UKClassInfo, so a CommentClassBean can go wherever a
     * UKClassInfo is expected.
     */
    public static class CommentClassBean extends UKClassInfo {
    }

    public static class MyClassBean extends UKClassInfo {
    }

    public static class UkItemBean implements Serializable {
        /**
         * Primitive, so a missing count reads as 0.
         */
        private int itemCount;
        /**
         * Null until set, and independent of itemCount: nothing ties the two together.
         */
        private ItemInfoBean itemInfo;

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public ItemInfoBean getItemInfo() {
            return itemInfo;
        }

        public void setItemInfo(ItemInfoBean itemInfo) {
            this.itemInfo = itemInfo;
        }

    }

    /**
     * 下一课次; relationClassId is the class id handed on as a String extra.
     */
    public static class ItemInfoBean implements Serializable {
        private String name;
        private int classType;
        /**
         * A String here while FileInfo's relationClassId is an Integer, so moving an id between
         * them needs a conversion.
         */
        private String relationClassId;
        /**
         * Boxed, so an unknown lesson number stays null instead of 0; unboxing it into an int
         * throws NullPointerException.
         */
        private Integer currentItem;
        /**
         * Start time as a display string, with no parsing here.
         */
        private String startStr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public String getRelationClassId() {
            return relationClassId;
        }

        public void setRelationClassId(String relationClassId) {
            this.relationClassId = relationClassId;
        }

        public Integer getCurrentItem() {
            return currentItem;
        }

        public void setCurrentItem(Integer currentItem) {
            this.currentItem = currentItem;
        }

        public String getStartStr() {
            return startStr;
        }

        public void setStartStr(String startStr) {
            this.startStr = startStr;
        }

    }
}
