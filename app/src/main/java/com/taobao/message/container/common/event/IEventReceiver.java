// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventReceiver (outside code, not in
// the tree): a component that receives the container's notify events (the tree's components implement onReceive).
// It is under src/main/java, not stubs/, because it names the tree's NotifyEvent.
package com.taobao.message.container.common.event;

public interface IEventReceiver {
    void onReceive(NotifyEvent<?> event);
}
