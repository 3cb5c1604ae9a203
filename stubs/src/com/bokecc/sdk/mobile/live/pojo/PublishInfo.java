/*
 * Stands in for the CC live viewer SDK's PublishInfo (served by no registry): whether the broadcaster
 * is on air.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
    private final boolean publishing;

    public PublishInfo(boolean publishing) {
        this.publishing = publishing;
    }

    public boolean isPublishing() {
        return publishing;
    }
}
