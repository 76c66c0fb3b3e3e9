/*
 * type is public and mutable; the no-argument constructor leaves it 0, which is neither SHOW nor
 * HIDE.
 */
package com.alibaba.wireless.im.service.event;

/**
 * 悬浮球显示/隐藏事件
 */
public class FlowBallEvent {
    public static final int SHOW = 1;
    public static final int HIDE = 2;
    public int type;

    public FlowBallEvent() {
    }

    public FlowBallEvent(int type) {
        this.type = type;
    }
}
