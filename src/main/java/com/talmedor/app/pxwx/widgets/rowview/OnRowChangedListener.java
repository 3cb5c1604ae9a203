package com.talmedor.app.pxwx.widgets.rowview;

/**
 * Row views call the one-argument form on click, passing the row's rowId.
 */
public interface OnRowChangedListener {
    /**
     * 回调监听接口
     * @param rowId 该值与RowDescriptor.rowId对应
     */
    public void onRowChanged(int rowId);

    /**
     * 回调监听接口
     * @param rowId 该值与RowDescriptor.rowId对应
     * @param newValue 新值
     */
    public void onRowChanged(int rowId, String newValue);
}
