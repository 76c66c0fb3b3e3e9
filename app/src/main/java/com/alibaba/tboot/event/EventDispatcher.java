/*
 * Implements the dispatcher interface with empty methods, so dispatching and clearing do nothing.
 */
package com.alibaba.tboot.event;

import android.content.Context;

/**
 * 事件分发
 */
public class EventDispatcher implements IEventDispatcher {
    @Override
    public void dispatchEvent(Context context, Event event) {

    }

    @Override
    public void clear() {

    }
}
