/*
 * A subscriber receives each dispatched BaseEvent through handleEvent.
 */
package com.alibaba.android.halo.base.event.base;

/**
 * Subscribe interfaces
 */
public interface ISubscriber {
    void handleEvent(BaseEvent baseEvent);
}
