/*
 * Declares a single callback that receives a vertical children offset, dy.
 */
package com.alibaba.wireless.weex.ui.component.list;

public interface OffsetListener {

    void offsetChildrenVertical(int dy);

}
