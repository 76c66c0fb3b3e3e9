/*
 * Carries a column id plus the isLoadData flag; the field's false initializer is always replaced
 * by the constructor's argument.
 */
package com.alibaba.wireless.v5.pick.clickevent;

public class PickTimeClickEvent {
    /**
     * 判断是否是有数据的类别
     */
    private boolean isLoadData = false;
    private String columnId;

    public PickTimeClickEvent(boolean isLoadData, String columnId) {
        this.isLoadData = isLoadData;
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public boolean isLoadData() {
        return isLoadData;
    }
}
