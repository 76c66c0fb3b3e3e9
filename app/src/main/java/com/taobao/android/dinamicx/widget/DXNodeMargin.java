/*
 * Holds four margin values; deepClone returns this same object when isDeep is false, else a new
 * one with the four ints copied.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeMargin {
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    DXNodeMargin deepClone(boolean isDeep) {

        if (!isDeep) {
            return this;
        }

        DXNodeMargin newInstance = new DXNodeMargin();
        newInstance.marginLeft = this.marginLeft;
        newInstance.marginTop = this.marginTop;
        newInstance.marginRight = this.marginRight;
        newInstance.marginBottom = this.marginBottom;
        return newInstance;

    }
}
