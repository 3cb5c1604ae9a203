/*
 * Descriptor for a row carrying only a label, set through a chained setter that returns the same
 * descriptor.
 */
package com.talmedor.app.pxwx.widgets.rowview;

public class TextRowDescriptor extends BaseRowDescriptor {

    public TextRowDescriptor(int rowId) {
        super(rowId);
    }

    /**
     * label 内容
     */
    public String label;

    //------------------------API---------------------------//
    public TextRowDescriptor label(String label) {
        this.label = label;
        return this;
    }
}
