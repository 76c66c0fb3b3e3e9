// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.inner2.EventHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;

public interface EventHandler {
    void handle(Action p0, ActionDispatcher p1, CommandHandler p2, ServiceProvider p3);
    void identifier(String p0);
}
