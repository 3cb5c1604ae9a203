/*
 * Raw BaseDao subclass, with no type argument, that declares the file table with three text
 * columns: time, path and decription.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 *下载文件记录
 */

public class FileDao  extends BaseDao
{
    @Override
    public String createTable()
    {
        return "create table if not exists file"
                + "(time varchar(20),path varchar(10),decription varchar(20))" ;
    }

    @Override
    public int clean()
    {
        return 0;
    }

    @Override
    public List<String> query(String sql) {
        return null;
    }
}
