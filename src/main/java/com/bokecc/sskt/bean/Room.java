/*
 * Plain holder of a room's id, name and description; all start null, and with no equals override
 * two Rooms with the same id are unequal.
 */
package com.bokecc.sskt.bean;

/**
 * Id, name and description of a room.
 */
public class Room {
    private String roomId;
    private String roomName;
    private String roomDesc;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

}
