/*
 * Carries one boolean fixed at construction; there is no setter, so each change of state needs a
 * new event.
 */
package com.alibaba.wireless.im.service.event;

/**
 * 下拉刷新状态变化事件
 */
public class DraggingToRefreshEvent {
    private boolean isDraggingToRefresh;

    public DraggingToRefreshEvent(boolean isDraggingToRefresh) {
        this.isDraggingToRefresh = isDraggingToRefresh;
    }

    public boolean isDraggingToRefresh() {
        return isDraggingToRefresh;
    }
}
