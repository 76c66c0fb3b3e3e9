/*
 * Holds a public cover string, left null unless passed to the constructor.
 */
package com.alibaba.wireless.detail_nested.Event;

/**
 * 浮层fly图预加载图
 */
public class FloatCoverEvent {

    public String cover;

    public FloatCoverEvent() {
    }


    public FloatCoverEvent(String cover) {
        this.cover = cover;
    }

}
