/*
 * Lets a container read a content view's vertical scroll range, extent and offset, and make it
 * stop, jump to the top or bottom, or fling.
 */
package com.alibaba.wireless.detail_nested.nestedHelper;

import android.view.View;

public interface LinkageScrollHandler {

    int getVerticalScrollRange();

    int getVerticalScrollExtent();

    int getVerticalScrollOffset();

    boolean isScrollable();

    void stopContentScroll(View rv);

    /**
     * 滚动内容至顶部
     */
    void scrollContentToTop();

    /**
     * 将内容滚动至底部
     */
    void scrollContentToBottom();

    /**
     * 将内容根据手指上滑加速度滚动
     */
    void flingContent(View rv, int velocityY);

    boolean canScrollVertically(int direction);
}
