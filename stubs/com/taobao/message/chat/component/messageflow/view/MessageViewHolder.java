// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageViewHolder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view;

public class MessageViewHolder<T> {
    public Object bottomDXPlaceSide;
    public Object imageViewStar;
    public Object textViewStarNum;
    public Object tvUnreadCount;
    public Object vgExtPlaceSide;
    public Object vgStar;
}
