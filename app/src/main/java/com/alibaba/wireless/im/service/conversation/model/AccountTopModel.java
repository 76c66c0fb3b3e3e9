package com.alibaba.wireless.im.service.conversation.model;

import java.io.Serializable;

/**
 * The pin state of an account's row in the conversation list: position 1 pinned, 0 not, and when
 * it was last changed.
 */
public class AccountTopModel implements Serializable {

    private int position;
    private long topTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
