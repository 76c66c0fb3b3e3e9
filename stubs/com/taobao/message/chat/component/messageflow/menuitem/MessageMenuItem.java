// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.menuitem;

public class MessageMenuItem {
    public CharSequence action;
    public Object icon;
    public Object itemId;
    public Object itemName;
    public Object name;
}
