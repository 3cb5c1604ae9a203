/*
 * A plain holder filled from the join answer. It keeps the raw answer in baseJson beside the
 * fields taken from it, and no setter checks or relates the values.
 */
package com.bokecc.sskt.base;

/**
 * What the media server answered to join: ids, conference token and the whole answer.
 */
public class CCBaseBean {
    private String roomid;
    private String userid;
    private String sessionid;
    private String token;
    private String baseJson;
    /**
     * Both ints stay 0 until their setter runs, and nothing here limits their range.
     */
    private int liveStatusAtJoin;
    private int showExit;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }

    public int getLiveStatusAtJoin() {
        return liveStatusAtJoin;
    }

    public void setLiveStatusAtJoin(int liveStatusAtJoin) {
        this.liveStatusAtJoin = liveStatusAtJoin;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

}
