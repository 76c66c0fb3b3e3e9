/*
 * Standalone event, not derived from Event, that carries only the adapter position of an exposed
 * list item.
 */
package com.taobao.message.zhouyi.databinding.event;

import com.alibaba.wireless.belrevia.Dog;

/**
 * RecyclerView视图Item曝光事件
 */
public class RecyclerViewExposedActionEvent {

    private int position;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public RecyclerViewExposedActionEvent(int position) {
        this.position = position;
    }

    /**
     * Returns the position passed to the constructor, unchanged.
     */
    public int getExposedPosition() {
        return position;
    }
}
