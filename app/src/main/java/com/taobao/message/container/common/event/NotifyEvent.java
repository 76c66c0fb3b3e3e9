/*
 * Broadcast event type that only forwards a name and optional payload to Event.
 */
package com.taobao.message.container.common.event;

/**
 * 广播事件
 *
 * @param <T>
 */

public class NotifyEvent<T> extends Event<T> {
    public NotifyEvent(String name) {
        super(name);
    }

    public NotifyEvent(String name, T object) {
        super(name, object);
    }
}
