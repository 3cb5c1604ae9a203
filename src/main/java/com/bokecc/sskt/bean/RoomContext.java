/*
 * Holds the room's user list, id and count as a parser sets them; userCount is a separate field
 * and is not kept in step with onLineUsers.size().
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Users in the room with their mic states.
 */
public class RoomContext {
    /**
     * Stored by reference and null until set.
     */
    private ArrayList<User> onLineUsers;
    private String roomId;
    private int userCount;

    public ArrayList<User> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(ArrayList<User> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

}
