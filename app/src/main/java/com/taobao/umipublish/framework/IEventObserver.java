/*
 * Receiver for integer-typed events that carry an OnionParam payload.
 */
package com.taobao.umipublish.framework;

public interface IEventObserver {

    void onEvent(int eventType, OnionParam param);
}
