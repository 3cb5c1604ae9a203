/*
 * Course material entry, read from the server list and saved in the local fileInfo table through
 * the same object. Only the public fields stand for columns; the private fields below them carry
 * server data and a nested list of video entries. Every nested type is Serializable as well, which
 * serializing a whole entry requires.
 */
package com.talmedor.app.pxwx.bean;

import com.talmedor.app.pxwx.db.core.DBTable;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资料 (GET_UK_FILELIST) and its row in table fileInfo (FileInfoDao).
 * The public fields are the table's columns; a null field is left out of inserts and where clauses.
 * relationClassId, creatorCode and qiNiuVideoInfos come only from the server.
 */
@DBTable("fileInfo")
public class FileInfo implements Serializable {

    /**
     * Integer, not int: an int would default to 0 and so always enter inserts and where clauses.
     */
    public Integer id;
    public Integer videoId;
    public Integer fileId;
    public Integer type;
    public String oldName;
    public String newName;
    public String fileFullPath;
    public String ext;
    public String creatorName;
    /**
     * Times stay the server's strings; nothing here parses them.
     */
    public String uploadTime;
    public String shareTime;
    public String createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public void setFileFullPath(String fileFullPath) {
        this.fileFullPath = fileFullPath;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Private fields are not among the table's columns, so they are not saved with the row and
     * stay null on a row read back from the table.
     */
    private Integer relationClassId;
    private String creatorCode;
    /**
     * Null when the server sends no list, so check before iterating.
     */
    private List<QiNiuVideoInfo> qiNiuVideoInfos;

    public Integer getRelationClassId() {
        return relationClassId;
    }

    public void setRelationClassId(Integer relationClassId) {
        this.relationClassId = relationClassId;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

    public List<QiNiuVideoInfo> getQiNiuVideoInfos() {
        return qiNiuVideoInfos;
    }

    public void setQiNiuVideoInfos(List<QiNiuVideoInfo> qiNiuVideoInfos) {
        this.qiNiuVideoInfos = qiNiuVideoInfos;
    }

    /**
     * Empty entry with every field null, so nothing goes into an insert or where clause until a
     * field is set.
     */
    public FileInfo() {
    }

    /**
     * Only fileId is set: used as a where object, this matches rows by file id alone, since every
     * other field is null and left out.
     */
    public FileInfo(Integer fileId) {
        this.fileId = fileId;
    }

    /**
     * Video entry of the server data, holding only its image URL; Serializable so the parent
     * FileInfo stays serializable.
     */
    public static class QiNiuVideoInfo implements Serializable {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }
}
