/*
 * Reads one createDb element of the upgrade XML into its name attribute and the text of each
 * sql_createTable element beneath it, in document order.
 */
package com.talmedor.app.pxwx.db.update;

import org.w3c.dom.Element;

import java.util.List;

/**
 * 建表脚本: &lt;createDb name="logic"&gt; with one &lt;sql_createTable&gt; per statement.
 */
public class CreateDb {
    /**
     * 数据库表名
     */
    private String name;

    /**
     * 创建表的sql语句集合
     */
    private List<String> sqlCreates;

    public CreateDb(Element ele) {
        // DOM getAttribute returns an empty string, not null, when the attribute is absent.
        name = ele.getAttribute("name");
        sqlCreates = UpdateDbXml.childTexts(ele, "sql_createTable");
    }

    public String getName() {
        return name;
    }

    public List<String> getSqlCreates() {
        return sqlCreates;
    }
}
