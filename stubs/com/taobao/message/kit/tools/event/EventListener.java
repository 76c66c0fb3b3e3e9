// Stand-in for the message SDK interface com.taobao.message.kit.tools.event.EventListener (outside code, not in the
// tree): receives the SDK's events.
package com.taobao.message.kit.tools.event;

public interface EventListener {
    void onEvent(Event<?> event);
}
