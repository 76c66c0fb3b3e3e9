/*
 * Event telling subscribers whether a scroll went up or down.
 */
package com.alibaba.wireless.v5.myali.favorite.event;

public class OnScrollEvent {

    public final Direction direction;
    public OnScrollEvent(Direction direction) {
        this.direction = direction;
    }
    public enum Direction{
        UP,DOWN
    }
}
