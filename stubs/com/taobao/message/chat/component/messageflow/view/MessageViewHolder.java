// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageViewHolder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view;

public class MessageViewHolder<T> {
    public Object bottomDXPlaceSide;
    public Object cbMsgSelected;
    public Object imageViewStar;
    public Object itemView;
    public Object itemWrapperLayout;
    public Object ivAvatarView;
    public Object ivDecorateAvatarView;
    public Object ivQuickFollow;
    public Object llUserTag;
    public Object textViewStarNum;
    public Object tvContent;
    public Object tvNewTip;
    public Object tvSendStatus;
    public Object tvSendTime;
    public Object tvUnreadCount;
    public Object tvUserName;
    public Object tvUserTag;
    public Object vgExtPlaceSide;
    public Object vgStar;
}
