// Stand-in for the message SDK class com.taobao.message.chat.component.category.view.conversation.ConversationViewHolder (outside code, not in the tree):
// a conversation row's holder; its icon view is the row's msgcenter_router_icon, which the list's scroll feature pauses and resumes.
package com.taobao.message.chat.component.category.view.conversation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ConversationViewHolder extends RecyclerView.ViewHolder {
    public TUrlImageView mIconView;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        mIconView = itemView.findViewById(R.id.msgcenter_router_icon);
    }
}
