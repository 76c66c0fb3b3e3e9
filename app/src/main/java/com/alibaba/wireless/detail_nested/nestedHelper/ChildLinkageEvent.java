/*
 * Callback contract whose three methods each receive the scrolling view as a plain View.
 */
package com.alibaba.wireless.detail_nested.nestedHelper;

import android.view.View;

public interface ChildLinkageEvent {

    /**
     * 内容刷新滚动时的事件回调
     */
    void onContentScroll(View rv);

    /**
     * 内容滚动到底部的回调
     */
    void onContentScrollToBottom(View rv);

    /**
     * 内容滚动到顶部的回调
     */
    void onContentScrollToTop(View rv);
}
