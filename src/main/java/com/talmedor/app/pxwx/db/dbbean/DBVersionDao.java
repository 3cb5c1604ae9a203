/*
 * DAO for db_version, which stores version strings such as the VERSION constant in its single
 * primary-key column; every insert goes through a delete first.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.bean.DBVersion;
import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 * 判断DB是否要重建
 */
public class DBVersionDao extends BaseDao<DBVersion>
{
    public static final String VERSION = "1.0.1" ;

    @Override
    public String createTable()
    {
        return "create table if not exists db_version( version varchar(20) PRIMARY KEY );";
    }

    @Override
    public int clean()
    {
        return 0;
    }

    @Override
    public Long insert(DBVersion bean)
    {
        // The delete condition is a DBVersion with no fields set, passed to BaseDao before the new
        // row is added.
        DBVersion where = new DBVersion();
        delete(where);
        return super.insert(bean);
    }

    @Override
    public List<DBVersion> query(String sql) {
        return null;
    }
}
