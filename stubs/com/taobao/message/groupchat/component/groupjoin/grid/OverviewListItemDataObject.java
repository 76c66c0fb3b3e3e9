// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.grid.OverviewListItemDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.component.groupjoin.grid;

public class OverviewListItemDataObject {
    public String content;
    public String description;
    public String headUrl;
    public String id;
    public boolean isValid;
    public int type;
}
