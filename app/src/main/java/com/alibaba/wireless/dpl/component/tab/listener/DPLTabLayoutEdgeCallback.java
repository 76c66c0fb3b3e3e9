package com.alibaba.wireless.dpl.component.tab.listener;

/**
 * 边界事件处理
 */
public interface DPLTabLayoutEdgeCallback {

    /**
     * 左边界滑动监听
     */
    void leaveLeftEdge();

    /**
     * 右边界滑动监听
     */
    void leaveRightEdge();

    /**
     * 进入左边界监听
     */
    void arriveLeftEdge();

    /**
     * 进入右边界监听
     */
    void arriveRightEdge();
}
