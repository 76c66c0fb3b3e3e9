/*
 * Declares a handler that takes a typed event and an optional callback.
 */
package com.taobao.avplayer.event;

import androidx.annotation.Nullable;

public interface DWEventSubscriber<T extends DWEvent> {
    void handleEvent(T event, @Nullable DWEventCallback callback);
}
