// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventDispatcher (outside code, not
// in the tree): passes a bubble event up its chain of parents (the tree's EventProcessor implements it).
// It is under src/main/java, not stubs/, because it names the tree's BubbleEvent.
package com.taobao.message.container.common.event;

public interface IEventDispatcher {
    boolean dispatch(BubbleEvent<?> event);

    IEventDispatcher getDispatchParent();
}
