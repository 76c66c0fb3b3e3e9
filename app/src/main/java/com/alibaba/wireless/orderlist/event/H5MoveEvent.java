/*
 * Event that carries an action string and an integer vertical offset.
 */
package com.alibaba.wireless.orderlist.event;

public class H5MoveEvent {
    public String action;
    public int offsetY;

    public H5MoveEvent(String action, int offsetY) {
        this.action = action;
        this.offsetY = offsetY;
    }
}
