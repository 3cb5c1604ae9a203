/*
 * Carries one course file record as plain fields with getters and setters, serializable as a unit
 * since every field is a primitive or a String.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;

/**
 * 课件文件
 */

public class UPdateClassFileBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int fileId;
    /**
     * fileLength is an int, so it cannot hold values above Integer.MAX_VALUE, about 2.1 billion.
     */
    private int fileLength;
    private String fileErpName;
    private String fileFullUrl;
    private String classCode;
    private String fileExt;

    public UPdateClassFileBean() {

    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException; the other fields stay null.
     */
    public UPdateClassFileBean(Integer fileId) {
        this.fileId = fileId;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileErpName() {
        return fileErpName;
    }

    public void setFileErpName(String fileErpName) {
        this.fileErpName = fileErpName;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileFullUrl() {
        return fileFullUrl;
    }

    public void setFileFullUrl(String fileFullUrl) {
        this.fileFullUrl = fileFullUrl;
    }
}
