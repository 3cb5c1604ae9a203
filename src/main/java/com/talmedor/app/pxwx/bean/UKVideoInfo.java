/*
 * Describes one lesson of a class: a few flat fields plus two optional nested beans, one for a
 * recording and one for live details. Every accessor only stores and returns a value; the flag
 * fields are ints rather than booleans, and nothing here checks their ranges. The class and both
 * nested beans are Serializable, so a lesson can be written out whole, including the selected
 * flag.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;

/**
 * 课次 of a class (GET_UK_VIDEO): a recorded lesson (recordingBo) or a live one (ukClassItemCCInfoBo).
 * selected is the list's own state, not sent by the server.
 */
public class UKVideoInfo implements Serializable {

    /**
     * The lesson's own id; recordingBo carries a separate id of its own, and nothing here ties the
     * two together.
     */
    private int id;
    private String name;
    private String startStr;
    /**
     * Kept as an int as received; no method turns it into a boolean, so callers compare it against
     * values themselves.
     */
    private int isTest;
    /**
     * A plain boolean, so it is false on every new instance. It is not transient, so it is
     * serialized along with the server data.
     */
    private boolean selected;
    /**
     * Separate from the status inside ukClassItemCCInfoBo, whose codes are listed on that class;
     * nothing here keeps the two in step.
     */
    private int status;
    private int hasVideo;
    private int isDue;
    /**
     * Stored apart from ukClassItemCCInfoBo.classId; no code compares them or copies one into the
     * other.
     */
    private int relationClassId;
    /**
     * Null unless set, like ukClassItemCCInfoBo; nothing here stops both from being set or both
     * from being null, so callers must null-check each one.
     */
    private RecordingBoBean recordingBo;
    private UkClassItemCCInfoBoBean ukClassItemCCInfoBo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getIsDue() {
        return isDue;
    }

    public void setIsDue(int isDue) {
        this.isDue = isDue;
    }

    public int getRelationClassId() {
        return relationClassId;
    }

    public void setRelationClassId(int relationClassId) {
        this.relationClassId = relationClassId;
    }

    public RecordingBoBean getRecordingBo() {
        return recordingBo;
    }

    public void setRecordingBo(RecordingBoBean recordingBo) {
        this.recordingBo = recordingBo;
    }

    public UkClassItemCCInfoBoBean getUkClassItemCCInfoBo() {
        return ukClassItemCCInfoBo;
    }

    public void setUkClassItemCCInfoBo(UkClassItemCCInfoBoBean ukClassItemCCInfoBo) {
        this.ukClassItemCCInfoBo = ukClassItemCCInfoBo;
    }

    /**
     * Declares no serialVersionUID, so its serialized form depends on its exact fields, the same
     * as the other nested bean.
     */
    public static class RecordingBoBean implements Serializable {
        private int id;
        private String videoKey;
        /**
         * An int stored as given; no conversion or unit handling happens here.
         */
        private int duration;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVideoKey() {
            return videoKey;
        }

        public void setVideoKey(String videoKey) {
            this.videoKey = videoKey;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }

    /**
     * status: 0 not started, 1 live, 2 ended; liveType 1 = desktop live.
     */
    public static class UkClassItemCCInfoBoBean implements Serializable {
        private int status;
        /**
         * An int flag, separate from the outer hasVideo; nothing links the two.
         */
        private int hasPlayBack;
        private int liveType;
        private String ccUserId;
        private String roomId;
        private String userId;
        private int classId;
        private int classItemId;
        private String liveId;
        private String recordId;
        /**
         * Stored independently of RecordingBoBean.duration; a lesson can carry both, and no code
         * reconciles them.
         */
        private int recordVideoDuration;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHasPlayBack() {
            return hasPlayBack;
        }

        public void setHasPlayBack(int hasPlayBack) {
            this.hasPlayBack = hasPlayBack;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public String getCcUserId() {
            return ccUserId;
        }

        public void setCcUserId(String ccUserId) {
            this.ccUserId = ccUserId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getClassItemId() {
            return classItemId;
        }

        public void setClassItemId(int classItemId) {
            this.classItemId = classItemId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public int getRecordVideoDuration() {
            return recordVideoDuration;
        }

        public void setRecordVideoDuration(int recordVideoDuration) {
            this.recordVideoDuration = recordVideoDuration;
        }

    }
}
