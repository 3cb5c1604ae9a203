/*
 * Creates the uk_search_record table with three text columns. insert first deletes rows using a
 * bean built from the new entry's content and then runs the inherited insert. clean returns 0 and
 * query returns null.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.BaseDao;

import java.util.List;

public class UkSearchHistoryDao extends BaseDao<UKSearchHistoryBean> {

    @Override
    public String createTable() {
        return "create table if not exists uk_search_record(" +
                "tag varchar(50) ," +
                "content varchar(50)," +

                "time varchar(50)" + //搜索时间

                ")";
    }

    @Override
    public int clean() {
        return 0;
    }

    @Override
    public Long insert(UKSearchHistoryBean entity) {
        // The delete has to run before the insert, so that it cannot remove the row that is about
        // to be added.
        delete(new UKSearchHistoryBean(entity.getContent()));
        return super.insert(entity);
    }

    @Override
    public List query(String queryStr) {
        return null;
    }
}
