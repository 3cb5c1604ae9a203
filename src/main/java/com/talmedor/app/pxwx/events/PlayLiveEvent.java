/*
 * Mutable event pairing an integer type with a UKVideoInfo; unlike the other events here, setters
 * let a receiver replace either value after construction.
 */
package com.talmedor.app.pxwx.events;

import com.talmedor.app.pxwx.bean.UKVideoInfo;

public class PlayLiveEvent {
    public PlayLiveEvent(int type, UKVideoInfo ukVideoInfo) {
        this.type = type;
        this.uKVideoInfo = ukVideoInfo;
    }

    private int type;

    private UKVideoInfo uKVideoInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UKVideoInfo getuKVideoInfo() {
        return uKVideoInfo;
    }

    public void setuKVideoInfo(UKVideoInfo uKVideoInfo) {
        this.uKVideoInfo = uKVideoInfo;
    }
}
