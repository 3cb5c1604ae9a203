/*
 * Declares the groups table, keyed by a non-null groupsId primary key.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 * 群组
 */
public class GroupsDao extends BaseDao<Groups> {
    @Override
    protected String createTable() {
        // timestamp is INTEGER while the other seven columns are text; the key column is named
        // groupsId, not id.
        return "create table if not exists groups "
                + "(groupsId varchar(20) primary key not null ,name varchar(20),"
                + "portraitUri varchar(100),displayName varchar(20),role varchar(20),"
                + "bulletin varchar(20),timestamp INTEGER,nameSpelling varchar(20));";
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
