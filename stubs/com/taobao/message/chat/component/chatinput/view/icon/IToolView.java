// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.view.icon.IToolView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view.icon;

public interface IToolView {
    CharSequence getActionName();
    Object getChatInputItem();
    boolean getSelect();
    void refresh();
    void setChatInputItem(Object p0);
    void setSelect(boolean p0);
}
