// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.menuitem;

public class MessageMenuItem {
    public String action;
    /** The name of the item's icon, e.g. "delete". */
    public String icon;
    public int itemId;
    public String itemName;
    /** The text that the menu shows. */
    public String name;
}
