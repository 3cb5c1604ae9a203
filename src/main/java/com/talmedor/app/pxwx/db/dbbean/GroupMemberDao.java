/*
 * Declares the group_member table, whose ten columns are all varchar(20) and which has no primary
 * key.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 * 群成员操作对象
 */
public class GroupMemberDao extends BaseDao<GroupMember>
{

    @Override protected String createTable()
    {
        // With no key or unique constraint, the schema itself does not stop two rows having the
        // same id and userId.
        return "create table if not exists group_member(id varchar(20),userId varchar(20),"
                + "name varchar(20),portraitUri varchar(20),displayName varchar(20),nameSpelling varchar(20),"
                + "displayNameSpelling varchar(20),groupName varchar(20),groupNameSpelling varchar(20),groupPortraitUri varchar(20))";
    }

    @Override
    public int clean() {
        return 0;
    }

    @Override
    public List query(String sql) {
        return null;
    }
}
