package com.taobao.android.velsaro.node;

/**
 * 在内存中保存滑动的Action的指针和其他信息
 */
public class ScrollAction {
    /**
     * The start node of the scroll, kept while the scroll is in progress.
     */
    public ScrollNode scrollStartNode;
    /** The start node of the scroll in the old node table. */
    public UserActionNode startNode;
    public long createTime;
    public int currentOffsetX;
    public int currentOffsetY;
    public String bizArgs;
}
