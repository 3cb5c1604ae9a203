/*
 * Supplies the SQL that BaseDao uses to create the uk_reminder table with five text columns; "if
 * not exists" makes repeated runs do nothing once the table exists. clean returns 0 and query
 * returns null without touching the table.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

public class UKReminderDao extends BaseDao<UKReminder> {
    @Override
    public String createTable() {
        return "create table if not exists uk_reminder(" +
                "createTime varchar(20)," +
                "title varchar(200)," +
                "classcode varchar(200)," +
                "classId varchar(200)," +
                "content varchar(200)" +
                ")";
    }

    @Override
    public int clean() {
        return 0;
    }

    @Override
    public List query(String queryStr) {
        return null;
    }
}
