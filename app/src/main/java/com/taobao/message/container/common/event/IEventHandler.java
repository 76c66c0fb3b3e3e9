// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventHandler (outside code, not in
// the tree): handles one bubble event registered by name with an event node; true when it consumed the event.
// It is under src/main/java, not stubs/, because it names the tree's BubbleEvent.
package com.taobao.message.container.common.event;

public interface IEventHandler {
    boolean handleEvent(BubbleEvent<?> event);
}
