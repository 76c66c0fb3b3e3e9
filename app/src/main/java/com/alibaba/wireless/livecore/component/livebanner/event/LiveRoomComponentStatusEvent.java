/*
 * Event that LiveRoomComponent posts on its page bus when banner data is bound.
 */
package com.alibaba.wireless.livecore.component.livebanner.event;

/**
 * 组件状态事件派发
 */

public class LiveRoomComponentStatusEvent {

    public enum Type {
        onBindData, // 组件绑定数据时派发
    }

    public LiveRoomComponentStatusEvent(Type type) {
        this.type = type;
    }

    public Type type;
}
