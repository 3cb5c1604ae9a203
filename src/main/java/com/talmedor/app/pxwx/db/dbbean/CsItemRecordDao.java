/*
 * DAO for csitem_record, whose three columns classCode, count and csItem carry the same names as
 * the public fields of CsitemRecordBean.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 * 数据库创建
 */
public class CsItemRecordDao  extends BaseDao<CsitemRecordBean>
{
    @Override
    public String createTable()
    {
        return "create table if not exists csitem_record"
                + "(classCode varchar(50) ,count Integer,csItem Integer)";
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
