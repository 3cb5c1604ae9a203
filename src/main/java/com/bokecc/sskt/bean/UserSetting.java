/*
 * Holds one user's room permissions as mutable flags, built through one of three constructors and
 * changed with setters. The three-argument constructor sets chat, video and audio and leaves the
 * other flags false; the five-argument one chains to it and then sets draw and assistant, so
 * handUp can only become true through setHandUp.
 */
package com.bokecc.sskt.bean;

/**
 * Permissions of one user in the room. A new user may chat, send video and audio; drawing,
 * assistant ("set up as teacher") and hand-up start off.
 */
public class UserSetting {
    private boolean allowChat = true;
    private boolean allowVideo = true;
    private boolean allowAudio = true;
    private boolean allowDraw;
    private boolean setupTeacher;
    private boolean handUp;

    public UserSetting() {
    }

    /**
     * Field initializers run first, then these arguments overwrite the three true defaults, e.g.
     * (false, true, true) gives a user who may send video and audio but not chat.
     */
    public UserSetting(boolean allowChat, boolean allowVideo, boolean allowAudio) {
        this.allowChat = allowChat;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
    }

    public UserSetting(boolean allowChat, boolean allowVideo, boolean allowAudio, boolean allowDraw, boolean setupTeacher) {
        // Chaining keeps a single place that assigns the three basic flags.
        this(allowChat, allowVideo, allowAudio);
        this.allowDraw = allowDraw;
        this.setupTeacher = setupTeacher;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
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

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }
}
