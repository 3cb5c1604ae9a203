/*
 * Row type for csitem_record: the DBTable value matches CsItemRecordDao's table name, and the
 * field names match its columns without any DBColumn annotations.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

@DBTable("csitem_record")
public class CsitemRecordBean {
    public String classCode;
    public Integer count;
    public Integer csItem;

    public CsitemRecordBean() {
    }

    /**
     * Leaves count null, so the bean holds only classCode and csItem.
     */
    public CsitemRecordBean(String classCode,Integer csItem) {
       this.classCode=classCode;
        this.csItem=csItem;
    }

    /**
     * Only csItem is set; classCode and count stay null.
     */
    public CsitemRecordBean(Integer csItem) {
        this.csItem=csItem;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public Integer getCsItem() {
        return csItem;
    }

    public void setCsItem(Integer csItem) {
        this.csItem = csItem;
    }
}
