/*
 * Carries one of four page or component visibility changes over the page event bus to
 * LiveRoomComponent, which maps them to play and pause.
 */
package com.alibaba.wireless.livecore.component.livebanner.event;

/**
 * page显示，隐藏，组件曝光，隐藏事件
 */

public class LiveRoomComponentEvent {

    public enum Type {
        pageAppear, // 页面显示了
        pageDisappear, // 页面隐藏了
        visible, // 组件可见
        invisible, // 组件不可见
    }

    public LiveRoomComponentEvent(Type type) {
        this.type = type;
    }

    public Type type;
}
