// Stand-in for the message SDK interface com.taobao.message.tree.event.TreeEventManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.event;

public interface TreeEventManager {
    void post(Object p0);
}
