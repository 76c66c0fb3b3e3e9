/*
 * Event carrying a single follow status flag, which is false by default.
 */
package com.alibaba.wireless.weex.ui;

public class FollowEvent {
    boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
