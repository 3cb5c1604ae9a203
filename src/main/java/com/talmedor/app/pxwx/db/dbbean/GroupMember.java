/*
 * Each instance stands for one row of the group_member table. BaseDao matches columns to these
 * fields by their own names, since none carries @DBColumn. Every field is a String, so any field
 * left null drops out of inserts and where clauses, and a fully empty instance used as a where
 * matches every row.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * Row of group_member (GroupMemberDao); field names are the column names.
 */
@DBTable("group_member")
public class GroupMember {
    public String id;
    /**
     * A separate column from id; nothing here ties the two values together, so both must be set
     * when a query needs to match on both.
     */
    public String userId;
    public String name;
    public String portraitUri;
    public String displayName;
    public String nameSpelling;
    public String displayNameSpelling;
    /**
     * Each member object carries its own group name, spelling and portrait fields; nothing here
     * keeps them in step across members of the same group.
     */
    public String groupName;
    public String groupNameSpelling;
    public String groupPortraitUri;

    /**
     * BaseDao.readRow builds each result row through this no-argument constructor, so removing it
     * breaks every query on this table.
     */
    public GroupMember() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNameSpelling() {
        return groupNameSpelling;
    }

    public void setGroupNameSpelling(String groupNameSpelling) {
        this.groupNameSpelling = groupNameSpelling;
    }

    public String getGroupPortraitUri() {
        return groupPortraitUri;
    }

    public void setGroupPortraitUri(String groupPortraitUri) {
        this.groupPortraitUri = groupPortraitUri;
    }
}
