/*
 * Scroll operations a linked child exposes so that a parent can read its scroll offset, extent and
 * range, test scrollability, jump to either end, and stop or fling its content.
 */
package com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper;

import android.view.View;

public interface LinkageScrollHandler {

    /**
     * 返回：如果当前的内容能够滚动
     */
    boolean isScrollable();

    /**
     * 滚动到内容顶部
     */
    void scrollContentToTop();

    /**
     * 滚动到内容底部
     */
    void scrollContentToBottom();

    /**
     * @param direction 小于0 检查内容是否能向上滚动，或大于0检查内容是否能向下滚动
     */
    boolean canScrollVertically(int direction);

    int getVerticalScrollOffset();

    int getVerticalScrollExtent();

    int getVerticalScrollRange();

    void stopContentScroll(View innerChild);

    void flingContent(View innerChild, int y);
}
