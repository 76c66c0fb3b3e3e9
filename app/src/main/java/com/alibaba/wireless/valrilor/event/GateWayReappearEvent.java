/*
 * Event object that holds one public boolean flag, set by its constructor.
 */
package com.alibaba.wireless.valrilor.event;

public class GateWayReappearEvent {
    public boolean isReappear;

    public GateWayReappearEvent(boolean isReappear) {
        this.isReappear = isReappear;
    }
}
