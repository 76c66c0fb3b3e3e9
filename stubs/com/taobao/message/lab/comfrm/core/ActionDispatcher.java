// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.core.ActionDispatcher (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

public interface ActionDispatcher {
    void dispatch(Action p0);
}
