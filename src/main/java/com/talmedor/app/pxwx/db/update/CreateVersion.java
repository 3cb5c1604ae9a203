/*
 * Turns one createVersion element into its version attribute and one CreateDb for each createDb
 * element beneath it, kept in document order.
 */
package com.talmedor.app.pxwx.db.update;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库版本的建表脚本: &lt;createVersion version="a,b"&gt; with its &lt;createDb&gt; entries.
 */
public class CreateVersion {
    /**
     * 版本信息 (comma-separated list)
     */
    private String version;

    /**
     * 创建数据库表脚本
     */
    private List<CreateDb> createDbs;

    public CreateVersion(Element ele) {
        version = ele.getAttribute("version");
        createDbs = new ArrayList<CreateDb>();
        // The helper searches all descendants, so a createDb at any depth below this element is
        // collected, not only direct children.
        for (Element db : UpdateDbXml.childElements(ele, "createDb")) {
            createDbs.add(new CreateDb(db));
        }
    }

    public String getVersion() {
        return version;
    }

    public List<CreateDb> getCreateDbs() {
        return createDbs;
    }
}
