// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.grid.OverviewListItemDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.component.groupjoin.grid;

public class OverviewListItemDataObject {
    public Object content;
    public Object description;
    public Object headUrl;
    public Object id;
    public Object isValid;
    public Object type;
}
