package com.talmedor.app.pxwx.db.update;

import org.w3c.dom.Element;

import java.util.List;

/**
 * 更新数据库脚本: &lt;updateDb name="logic|px_user.db"&gt; with &lt;sql_before&gt; statements (run before
 * the tables of the new version are created) and &lt;sql_after&gt; statements (run after).
 */
public class UpdateDb {
    /**
     * 数据库名称
     */
    private String dbName;

    private List<String> sqlBefores;

    private List<String> sqlAfters;

    public UpdateDb(Element ele) {
        dbName = ele.getAttribute("name");
        sqlBefores = UpdateDbXml.childTexts(ele, "sql_before");
        sqlAfters = UpdateDbXml.childTexts(ele, "sql_after");
    }

    public String getDbName() {
        return dbName;
    }

    public List<String> getSqlBefores() {
        return sqlBefores;
    }

    public List<String> getSqlAfters() {
        return sqlAfters;
    }
}
