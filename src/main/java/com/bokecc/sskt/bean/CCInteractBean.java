/*
 * Plain state holder for the joined room: every field has a getter and a setter, fields start at
 * Java defaults (null, 0, false) until set, and nothing here checks or derives values. Objects
 * such as room, userSetting, speakRotate and the audio and video JSONObjects are stored and
 * returned as the same references, so changing a returned object changes this bean's state too.
 */
package com.bokecc.sskt.bean;

import org.json.JSONObject;

/**
 * State of the room this user joined, filled from the join answer and kept up to date by the room events.
 */
public class CCInteractBean {
    /**
     * Room-wide audio permission, held apart from the per-user flags in userSetting; false until
     * set.
     */
    private boolean allAllowAudio;
    /**
     * Room-level chat switch; a user's own chat permission lives in userSetting.isAllowChat.
     */
    private boolean allowChat;
    private String areaCode;
    /**
     * Kept as a JSONObject, not broken into typed fields; null until setAudio.
     */
    private JSONObject audio;
    /**
     * chatURL, docServer and pushUrl are plain strings; no URL format is checked.
     */
    private String chatURL;
    private String docServer;
    private String followId;
    private boolean hasMedia;
    /**
     * startTime and lastTime are longs, unlike liveTime, which is kept as text.
     */
    private long lastTime;
    /**
     * Mode and status codes are plain ints with no named constants here; 0 is also the value
     * before any set, so an unset bean can't be told apart from code 0.
     */
    private int lianmaiMode;
    private int liveStatus;
    private String liveTime;
    private String liveToken;
    private int mediaMode;
    private int presenterBitrate;
    private String pushUrl;
    /**
     * Null until setRoom; getRoom hands back the same Room, so callers must check for null before
     * reading its id.
     */
    private Room room;
    /**
     * Stored as given; this class does not compare it with any user count.
     */
    private int roomMaxMaiCount;
    private int showExit;
    /**
     * Null until set, like room and userSetting.
     */
    private SpeakRotate speakRotate;
    private long startTime;
    private int talkerBitrate;
    private int template;
    /**
     * userRole here is text while User.getUserRole is an int, so the two need converting before
     * they are compared.
     */
    private String userId;
    private String userName;
    private String userRole;
    private String userSessionId;
    /**
     * Shares the UserSetting instance passed to setUserSetting, so later changes to that instance
     * show here.
     */
    private UserSetting userSetting;
    private String videoZoom;
    /**
     * Same handling as audio: a JSONObject reference, null until setVideo.
     */
    private JSONObject video;
    private int vunionCount;
    /**
     * False until setLock is called.
     */
    private boolean lock;

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public JSONObject getAudio() {
        return audio;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getDocServer() {
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public boolean isHasMedia() {
        return hasMedia;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public SpeakRotate getSpeakRotate() {
        return speakRotate;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.speakRotate = speakRotate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public String getVideoZoom() {
        return videoZoom;
    }

    public void setVideoZoom(String videoZoom) {
        this.videoZoom = videoZoom;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    public int getVunionCount() {
        return vunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

}
