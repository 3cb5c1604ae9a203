/*
 * Supplies the SQL that BaseDao uses to create the t_notice table with four text columns; "if not
 * exists" makes repeated runs do nothing. clean returns 0 and query returns null, without touching
 * the table.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

public class NoticeDao extends BaseDao<NoticeBean> {

    @Override
    public String createTable() {
        return "create table if not exists t_notice(" +
                "createTime varchar(20)," +
                "message varchar(1000)," +
                "filePath varchar(200)," +
                "type varchar(2)" +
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
