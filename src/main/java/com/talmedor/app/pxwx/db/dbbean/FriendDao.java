/*
 * Declares the friend table, keyed by a non-null id primary key; how rows are read and written
 * comes from BaseDao.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 * 创建 Friend表
 */
public class FriendDao extends BaseDao<Friend>
{
    @Override protected String createTable()
    {
        // Because id is the primary key, two rows cannot share an id; timestamp is the only
        // INTEGER column, the other nine are text.
        return "create table if not exists friend "
                + "(id varchar(20) primary key not null ,name varchar(20),"
                + "portraitUri varchar(100),displayName varchar(20),region varchar(20),"
                + "phoneNumber varchar(20),status varchar(20),timestamp INTEGER,nameSpelling varchar(20),displayNameSpelling varchar(20));";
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
