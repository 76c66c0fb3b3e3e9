/*
 * Implemented by a child that supplies its scroll handler and accepts the parent's
 * ChildLinkageEvent callbacks.
 */
package com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper;

public interface ILinkageScroll {
    /**
     * 提供滚动的功能
     */
    LinkageScrollHandler provideScrollHandler();

    /**
     * 接收将内容置顶或者置底的消息
     */
    void setChildLinkageEvent(ChildLinkageEvent interactiveListener);
}
