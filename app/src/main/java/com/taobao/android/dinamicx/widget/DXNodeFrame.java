/*
 * Records a node's layout bounds, measured size and last width and height measure specs; deepClone
 * copies all eight ints into a new frame.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeFrame {
    int left;
    int top;
    int right;
    int bottom;

    int measuredWidth;
    int measuredHeight;

    /**
     * Both old specs start at Integer.MIN_VALUE instead of the int default 0.
     */
    int oldWidthMeasureSpec = -2147483648;
    int oldHeightMeasureSpec = -2147483648;

    DXNodeFrame deepClone() {
        DXNodeFrame newInstance = new DXNodeFrame();
        newInstance.bottom = bottom;
        newInstance.left = left;
        newInstance.top = top;
        newInstance.right = right;
        newInstance.measuredHeight = measuredHeight;
        newInstance.measuredWidth = measuredWidth;
        newInstance.oldHeightMeasureSpec = oldHeightMeasureSpec;
        newInstance.oldWidthMeasureSpec = oldWidthMeasureSpec;
        return newInstance;
    }
}
