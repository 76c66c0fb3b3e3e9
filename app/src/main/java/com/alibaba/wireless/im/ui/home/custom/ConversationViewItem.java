package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public interface ConversationViewItem<T extends AliRecyclerAdapter.AliViewHolder> {

    /**
     * 创建item ViewHolder
     */
    T onCreateView(Context context, ViewGroup parent);

    /**
     * 绑定数据
     */
    void onBindView(Context context, T holder, ConversationItem conversation);

    /**
     * 点击事件
     */
    void onItemClick(Context context, ConversationItem conversation);

    /**
     * 长按事件
     */
    void onItemLongClick(Context context, ConversationItem conversation);
}
