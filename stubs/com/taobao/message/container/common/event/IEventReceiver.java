// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventReceiver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event;

public interface IEventReceiver {
    void onReceive(Object p0);
}
