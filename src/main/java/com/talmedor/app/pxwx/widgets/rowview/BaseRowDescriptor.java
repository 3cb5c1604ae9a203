/*
 * Base for row descriptors, holding only the integer rowId that row views report to their click
 * listener.
 */
package com.talmedor.app.pxwx.widgets.rowview;

/**
 * 行描述信息的基类
 */
public abstract class BaseRowDescriptor {

    public BaseRowDescriptor(int rowId) {
        this.rowId = rowId;
    }

    /**
     * rowId,唯一标记此行
     */
    public int rowId = -1;



}
