/*
 * Turns one updateStep element into its versionFrom and versionTo attributes and one UpdateDb for
 * each updateDb element beneath it, in document order.
 */
package com.talmedor.app.pxwx.db.update;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级脚本信息: &lt;updateStep versionFrom="a,b" versionTo="c"&gt; with its &lt;updateDb&gt; entries.
 */
public class UpdateStep {
    /**
     * 旧版本 (comma-separated list)
     */
    private String versionFrom;

    /**
     * 新版本
     */
    private String versionTo;

    /**
     * 更新数据库脚本
     */
    private List<UpdateDb> updateDbs;

    public UpdateStep(Element ele) {
        // Both attributes are kept as raw text, and an absent one becomes an empty string;
        // versionFrom may list several versions separated by commas, and that list is not split
        // here.
        versionFrom = ele.getAttribute("versionFrom");
        versionTo = ele.getAttribute("versionTo");
        updateDbs = new ArrayList<UpdateDb>();
        for (Element db : UpdateDbXml.childElements(ele, "updateDb")) {
            updateDbs.add(new UpdateDb(db));
        }
    }

    public String getVersionFrom() {
        return versionFrom;
    }

    public String getVersionTo() {
        return versionTo;
    }

    public List<UpdateDb> getUpdateDbs() {
        return updateDbs;
    }
}
