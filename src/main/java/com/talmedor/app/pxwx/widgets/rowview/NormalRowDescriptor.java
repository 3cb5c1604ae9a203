/*
 * Data for a plain settings row, filled through chained setters that each assign one field and
 * return the same descriptor, e.g. new
 * NormalRowDescriptor(3).label(...).hasText(true).hasArrow(true).
 */
package com.talmedor.app.pxwx.widgets.rowview;

/**
 * 普通的描述信息
 */
public class NormalRowDescriptor extends BaseRowDescriptor {

    public NormalRowDescriptor(int rowId) {
        super(rowId);
    }

    /**
     * 图标资源ID
     */
    public int iconResId;

    /**
     * 左侧的标签
     */
    public String label;

    /**
     * 右侧显示的文本内容
     */
    public String text;

    /**
     * 右侧默认显示的文本内容,当 text 没有数据时生效
     */
    public String defaultText;

    /**
     * 是否显示text内容，如果text 内容为空，则将defaultText内容显示
     */
    public boolean hasText;

    /**
     * 是否可选择，并且产生点击事件
     */
    public boolean hasAction;

    /**
     * 是否显示箭头
     */
    public boolean hasArrow;

    //-----------------------------Api--------------------------//
    public NormalRowDescriptor iconResId(int iconResId) {
        // NormalRowView shows the icon only for a value above 0; 0 hides it.
        this.iconResId = iconResId;
        return this;
    }

    public NormalRowDescriptor label(String label) {
        this.label = label;
        return this;
    }

    /**
     * Shown only when hasText is true; if this is empty, defaultText is tried next.
     */
    public NormalRowDescriptor text(String text) {
        this.text = text;
        return this;
    }

    public NormalRowDescriptor defaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public NormalRowDescriptor hasText(boolean hasText) {
        this.hasText = hasText;
        return this;
    }

    /**
     * NormalRowView wires a click only when this is true and rowId is above 0.
     */
    public NormalRowDescriptor hasAction(boolean hasAction) {
        this.hasAction = hasAction;
        return this;
    }

    public NormalRowDescriptor hasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
        return this;
    }
}
