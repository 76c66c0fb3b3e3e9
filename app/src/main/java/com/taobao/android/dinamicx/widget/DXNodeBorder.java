/*
 * Stores border width, color, type and dash sizes, which deepClone copies.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeBorder {
    int borderWidth = -1;
    int borderColor = 0;
    int borderType = 0;
    int dashWidth = -1;
    int dashGap = -1;

    /**
     * With isDeep false the caller gets this same object, so later edits through either reference
     * affect both.
     */
    DXNodeBorder deepClone(boolean isDeep) {
        if (!isDeep) {
            return this;
        }
        DXNodeBorder newInstance = new DXNodeBorder();
        newInstance.borderWidth = this.borderWidth;
        newInstance.borderColor = this.borderColor;
        newInstance.borderType = this.borderType;
        newInstance.dashWidth = this.dashWidth;
        newInstance.dashGap = this.dashGap;
        return newInstance;
    }
}
