/*
 * Holds one row of the groups table as public fields with matching getters and setters, so the
 * values can be read directly or through the accessors; nothing here checks or converts them.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * Row of groups (GroupsDao); field names are the column names.
 */
@DBTable("groups")
public class Groups {
    public String groupsId;
    public String name;
    public String portraitUri;
    public String displayName;
    public String role;
    public String bulletin;
    /**
     * Boxed Long rather than long, so an object without a timestamp holds null instead of 0; a
     * caller that unboxes it must check for null first or get a NullPointerException.
     */
    public Long timestamp;
    public String nameSpelling;

    /**
     * The empty constructor leaves every field null, so an object built this way and then filled
     * one field at a time carries null for any column not set.
     */
    public Groups() {
    }

    public String getGroupsId() {
        return groupsId;
    }

    public void setGroupsId(String groupsId) {
        this.groupsId = groupsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }
}
