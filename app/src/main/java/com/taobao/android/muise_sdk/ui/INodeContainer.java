/*
 * Child-list operations for a UI tree node, addressed by index: insertion at a position or at the
 * end, moving, lookup, removal and counting.
 */
package com.taobao.android.muise_sdk.ui;

/**
 * 定义UI树中节点插入、移动、访问的接口
 **/
public interface INodeContainer {

    /**
     * 移动节点
     */
    void moveNode(int oldLoc, int newLoc);

    /**
     * 在指定位置插入节点
     */
    void addChild(int index, UINode child);

    /**
     * 插入节点
     */
    void addChild(UINode child);

    /**
     * 返回子节点的位置
     */
    int indexOf(UINode child);

    /**
     * 插入view型节点
     */
    void addViewNode();

    /**
     * Counterpart of addViewNode; neither method takes a node argument.
     */
    void removeViewNode();

    boolean hasViewChild();

    /**
     * 返回子节点个数
     */
    int getChildCount();

    /**
     * 获取子节点
     */
    UINode getChildAt(int index);

    /**
     * 去除子节点
     */
    void removeChildAt(int index);
}
