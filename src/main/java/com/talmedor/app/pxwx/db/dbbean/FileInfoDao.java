/*
 * DAO for fileInfo whose insert replaces by file id: it deletes rows matching a FileInfo built
 * from the incoming bean's file id, then stores the bean.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 *多媒体
 *
 */

public class FileInfoDao  extends BaseDao<FileInfo>
{
    @Override
    public String createTable()
    {
        return "create table if not exists fileInfo(id Integer,videoId Integer,fileId Integer," +
                "type Integer,oldName varchar(120)," +
                "newName varchar(120),fileFullPath varchar(120),ext varchar(120)," +
                "creatorName varchar(120),uploadTime varchar(120)," +
                "shareTime varchar(120)," +
                "createTime varchar(20));"
                ;
    }

    @Override
    public int clean()
    {
        return 0;
    }

    @Override
    public Long insert(FileInfo bean) {
        // Example: for a bean whose getFileId() is 7, rows matching new FileInfo(7) are deleted,
        // then the whole bean is inserted.
        FileInfo fileInfo=new FileInfo(bean.getFileId());
        delete(fileInfo);
        return super.insert(bean);
    }

    @Override
    public List query(String sql) {
        return null;
    }
}
