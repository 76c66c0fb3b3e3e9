package com.alibaba.android.halo.base.event.base;

import subscriber.EventSubscriber;

/**
 * Creates a subscriber instance whenever one is needed for a registered type.
 */
public interface ISubscriberBuilder {
    EventSubscriber build();
}
