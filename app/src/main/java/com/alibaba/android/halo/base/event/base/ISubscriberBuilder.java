/*
 * Factory producing a BaseSubscriber, registrable per event type with IEventHandler.
 */
package com.alibaba.android.halo.base.event.base;


public interface ISubscriberBuilder {
    BaseSubscriber build();
}
