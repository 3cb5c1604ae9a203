/*
 * DAO for last_access_time: insert deletes rows with the same class code before adding the new
 * one, and clean drops rows whose createTime differs from today's date in yyyyMMdd form.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.lib.newbie.date.DateUtil;
import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 * 数据库创建
 */
public class LastAccessTimeDao extends BaseDao<LastAccessTimeBean>
{
    @Override
    public String createTable()
    {
        return "create table if not exists last_access_time"
                + "(schoolCode varchar(20),classCode varchar(10),request Integer,hasNewDate Integer,createTime varchar(50))" ;
    }

    @Override
    public int clean()
    {
        // The condition is the text createTime!= followed by today's date string, and the count
        // returned is whatever super.delete gives back.
        return super.delete(" createTime!=" +DateUtil.getNowDateString("yyyyMMdd"));
    }

    @Override
    public Long insert(LastAccessTimeBean bean) {
        // Only classCode is set on this condition, so the other fields do not narrow the delete.
        LastAccessTimeBean where = new LastAccessTimeBean(bean.getClassCode());
        delete(where);
        return super.insert(bean);
    }

    @Override
    public List query(String sql) {
        return null;
    }
}
