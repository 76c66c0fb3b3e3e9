/*
 * Event that carries a tag URL; the no-argument constructor sets it to an empty string rather than
 * null.
 */
package com.alibaba.wireless.orderlist.event;

/**
 * 能力开关-Tag
 */
public class CapacityTagEvent {

    public String tagUrl;

    public CapacityTagEvent() {
        tagUrl = "";
    }

    public CapacityTagEvent(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
