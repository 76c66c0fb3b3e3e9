// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialFeedMsgViewHolder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.holder;

public class OfficialFeedMsgViewHolder {
    public Object divier;
    public Object ivAvatarView;
    public Object tvTitleView;
    public Object viewParent;
}
