package com.alibaba.wireless.wangwang.service2.event;

/**
 * Posted when the contact list changed. One posted once the contact cache is ready also ends the
 * contact page's load timing; a plain refresh does not.
 */
public class ContactChangeEvent {

    private final boolean monitor;

    public ContactChangeEvent() {
        this(false);
    }

    public ContactChangeEvent(boolean monitor) {
        this.monitor = monitor;
    }

    public boolean shouldMonitor() {
        return monitor;
    }
}
