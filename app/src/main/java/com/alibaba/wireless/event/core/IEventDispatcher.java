/*
 * Contract for delivering an Event with an Android Context, accepting EventProtocol registrations,
 * and a clear operation.
 */
package com.alibaba.wireless.event.core;

import android.content.Context;

import com.alibaba.wireless.event.protocol.EventProtocol;

public interface IEventDispatcher {
    void dispatchEvent(Context context, Event event);

    void registerEventProtocol(EventProtocol protocol);

    void clear();
}
