package com.alibaba.wireless.favorite.event;

public final class OnScrollEvent {

    public enum Direction { UP, DOWN }

    public final Direction direction;

    /**
     * Carries only the scroll direction; the value passed in is stored as is, including null.
     */
    public OnScrollEvent(Direction direction) {
        this.direction = direction;
    }
}
