package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;

/**
 * The pin state of a row in the conversation list: a new one is pinned as of now; unpinning sets
 * it to not pinned with time 0.
 */
public class TopModel implements Serializable {

    private boolean top = true;

    private long topTime = System.currentTimeMillis();

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
