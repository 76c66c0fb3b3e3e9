// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.menuitem.IMessageMenuPlugin (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.menuitem;

public interface IMessageMenuPlugin {
    boolean check(Object p0);
    void enable(boolean p0);
    boolean isEnabled();
    MessageMenuItem onBind(Object p0);
}
