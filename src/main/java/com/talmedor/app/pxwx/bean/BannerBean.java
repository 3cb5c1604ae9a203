package com.talmedor.app.pxwx.bean;

/**
 * 首页轮播图 (GET_BANNER): an ad (type 1 opens its ad page) or a class link (classType 1 recorded,
 * 2 live) by relationClassId.
 */
public class BannerBean extends AdverSingBean {

    private String relationClassId;
    private int liveType;

    public String getRelationClassId() {
        return relationClassId;
    }

    public void setRelationClassId(String relationClassId) {
        this.relationClassId = relationClassId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

}
