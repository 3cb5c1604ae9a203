/*
 * Each instance stands for one row of the friend table. BaseDao matches columns to these fields by
 * their own names, since none carries @DBColumn, and it reaches the fields directly. Because every
 * field is an object type, a field left null takes no part in an insert, update or where clause.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * Row of friend (FriendDao); field names are the column names.
 */
@DBTable("friend")
public class Friend {
    public String id;
    public String name;
    public String portraitUri;
    public String displayName;
    public String region;
    public String phoneNumber;
    public String status;
    /**
     * A Long rather than a long, so an unset timestamp is null and stays out of where clauses
     * instead of matching on 0.
     */
    public Long timestamp;
    public String nameSpelling;
    public String displayNameSpelling;

    /**
     * BaseDao.readRow creates each queried row through this no-argument constructor, so it has to
     * stay.
     */
    public Friend() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    public void setDisplayNameSpelling(String displayNameSpelling) {
        this.displayNameSpelling = displayNameSpelling;
    }
}
