/*
 * Holds one room member's profile, stream and mic state, with equality based on userId alone, so a
 * list or set of users can find a member through a User carrying just the id. All fields other
 * than userRole start at Java defaults, and nothing here checks values or ties lianmaiStatus to
 * lianmaiStatusPre.
 */
package com.bokecc.sskt.bean;

/**
 * A user of the room. Two users are the same user when their ids are equal.
 * The role starts as 2 (auditor): roles other than presenter and talker are left at it.
 */
public class User {
    private String userId;
    private String userName;
    private int userRole = 2;
    private String userAvatar;
    private String userIp;
    private String streamId;
    private int platForm;
    private int lianmaiStatus;
    /**
     * Separate from lianmaiStatus; this class never copies one into the other, so callers that
     * track a change must set both.
     */
    private int lianmaiStatusPre;
    private String requestTime;
    private String publishTime;
    private String socketId;
    private boolean lock;
    /**
     * upmai and downmai are independent flags; nothing here stops both being true at once.
     */
    private boolean upmai;
    private boolean downmai;
    /**
     * Null until set; the same UserSetting instance is stored and returned.
     */
    private UserSetting userSetting;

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

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.lianmaiStatusPre = lianmaiStatusPre;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isUpmai() {
        return upmai;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }

    public boolean isDownmai() {
        return downmai;
    }

    public void setDownmai(boolean downmai) {
        this.downmai = downmai;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    /**
     * Compares userId only, so users with id "u1" but different names or streams are equal; a user
     * with a null id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        // The instanceof test above lets a subclass instance compare equal to a plain User with
        // the same id.
        return userId != null && userId.equals(((User) o).userId);
    }

    /**
     * Matches equals: equal ids give equal hashes and a null id hashes to 0; changing userId while
     * the user sits in a HashSet or as a HashMap key strands the entry.
     */
    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

}
