/*
 * DAO for my_class_erp: insert works as an upsert keyed on classCode and stamps each row with
 * today's yyyyMMdd date, which clean() then compares against to drop rows written on other days.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.lib.newbie.date.DateUtil;
import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

/**
 *
 * 详细课程表
 */

public class MyClassDao  extends BaseDao<MyClassForERP>
{
    @Override
    public String createTable()
    {
        return "create table if not exists my_class_erp"
                + "(classCode varchar(20),className varchar(20),beginDate varchar(20),"
                + "endDate varchar(20),teacherAname varchar(20),teacherBname varchar(20)," +
                "timedesc varchar(20),quarterName varchar(20),classPrice varchar(20)," +
                "allBooksPrice varchar(20),maxStudentCount varchar(20),classRoom varchar(20)," +
                "renewableTime varchar(20),createTime varchar(8)," +
                "modelCode varchar(20)," +
                "totalPrice varchar(20)," +
                "nextPeriodClassCode varchar(20))";
    }

    @Override
    public List query(String sql) {
        return null;
    }

    @Override public int clean()
    {
        return super.delete(" createTime!=" +DateUtil.getNowDateString("yyyyMMdd"));
    }

    @Override
    public Long insert(MyClassForERP item)
    {

        Long newId;
        // Overwrites any createTime the caller set; stamping today here keeps the row from being
        // removed by a clean() run on the same day.
        item.setCreateTime(DateUtil.getNowDateString("yyyyMMdd"));
        MyClassForERP bean=new MyClassForERP();
        bean.setClassCode(item.getClassCode());
        // The condition carries only classCode, so any stored row with that code makes this an
        // update rather than an insert.
        List<MyClassForERP> items=query(bean);
        if(items.size()>0)
        {
            // Update branch: the int from update is widened to long, so this return means
            // something different from the value super.insert gives in the other branch.
            newId=(long)super.update(item,bean);
        }
        else
        {
            newId= super.insert(item);
        }
        return newId;
    }


}
