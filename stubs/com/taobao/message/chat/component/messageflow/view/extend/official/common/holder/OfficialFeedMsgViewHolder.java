// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialFeedMsgViewHolder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.holder;

import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OfficialFeedMsgViewHolder {
    public View divier;
    public TUrlImageView ivAvatarView;
    public TextView tvTitleView;
    public View viewParent;
}
