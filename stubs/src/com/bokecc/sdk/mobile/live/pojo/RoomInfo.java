/*
 * Stands in for the CC live viewer SDK's RoomInfo (served by no registry): the room's name and
 * description. The stand-in knows no more of a room than its id.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private final String id;
    private final String name;
    private final String desc;

    public RoomInfo(String id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
