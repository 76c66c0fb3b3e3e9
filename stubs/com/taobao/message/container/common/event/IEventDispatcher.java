// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventDispatcher (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event;

public interface IEventDispatcher {
    void dispatch(Object p0);
    IEventDispatcher getDispatchParent();
}
