/*
 * A plain holder with no logic: each field is set and read on its own through its accessor, and
 * nothing checks that the values agree with one another or with the stream.
 */
package com.bokecc.sskt;

import com.bokecc.sskt.base.CCStream;

/**
 * A stream of the room offered for subscribing, with its owner and the permissions of the owner.
 */
public class SubscribeRemoteStream {
    /**
     * May be null until set. The stream's own getUserid is separate from userId here, and nothing
     * links the two.
     */
    private CCStream remoteStream;
    private int userRole;
    private String userId;
    private String userName;
    /**
     * Unset fields keep Java defaults, so a fresh object allows neither video, audio nor drawing
     * and has role 0.
     */
    private boolean allowVideo;
    private boolean allowAudio;
    private boolean allowDraw;
    private boolean setupTeacher;
    /**
     * Stays false until setLock is called; this class only stores the flag.
     */
    private boolean lock;

    public CCStream getRemoteStream() {
        return remoteStream;
    }

    public void setRemoteStream(CCStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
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

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

}
