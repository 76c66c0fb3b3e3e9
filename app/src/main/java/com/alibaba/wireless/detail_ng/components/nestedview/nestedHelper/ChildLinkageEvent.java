/*
 * Callbacks a scrolling child uses to tell its linkage parent that it scrolled, or that its
 * content reached the top or bottom.
 */
package com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper;

import android.view.View;

public interface ChildLinkageEvent {
    /**
     * 通知内容已滚动到底部
     */
    void onContentScrollToBottom(View child);

    /**
     * 通知内容已滚动到顶部
     */
    void onContentScrollToTop(View child);
    /**
     * 内容滚动时通知父控件
     */
    void onContentScroll(View child);
}
