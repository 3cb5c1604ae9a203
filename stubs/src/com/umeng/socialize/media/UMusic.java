/*
 * Stands in for the UMeng share SDK's music card (com.umeng.socialize), which no registry serves.
 */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    /** The page the card opens. */
    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getmTargetUrl() {
        return targetUrl;
    }
}
