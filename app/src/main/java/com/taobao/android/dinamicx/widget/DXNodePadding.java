/*
 * Holds left, right, bottom and top padding; deepClone copies them into a new object only when
 * isDeep is true, otherwise returning this shared instance.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodePadding {
    int paddingLeft;
    int paddingRight;
    int paddingBottom;
    int paddingTop;

    DXNodePadding deepClone(boolean isDeep) {

        if (!isDeep) {
            return this;
        }

        DXNodePadding newInstance = new DXNodePadding();
        newInstance.paddingLeft = this.paddingLeft;
        newInstance.paddingRight = this.paddingRight;
        newInstance.paddingBottom = this.paddingBottom;
        newInstance.paddingTop = this.paddingTop;
        return newInstance;

    }
}
