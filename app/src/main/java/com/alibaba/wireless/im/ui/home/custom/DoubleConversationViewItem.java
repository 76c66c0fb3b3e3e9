package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;

import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.DoubleConversationItem;

/**
 * Row for a DoubleConversationItem (two conversations with one person shown as one row). The row
 * shows the child with the newer message, and a tap or long press acts on that child.
 */
public class DoubleConversationViewItem extends DefaultConversationViewItem {

    @Override
    public void onBindView(Context mContext, MessageVH mh, ConversationItem conversationModel) {
        super.onBindView(mContext, mh, latest(conversationModel));
    }

    @Override
    public void onItemClick(Context mContext, ConversationItem conversationModel) {
        super.onItemClick(mContext, latest(conversationModel));
    }

    @Override
    public void onItemLongClick(Context mContext, ConversationItem conversationModel) {
        super.onItemLongClick(mContext, latest(conversationModel));
    }

    /** The child with the later message; the item itself when it is not a double item or has no child. */
    private static ConversationItem latest(ConversationItem item) {
        if (!(item instanceof DoubleConversationItem)) {
            return item;
        }
        ConversationItem first = ((DoubleConversationItem) item).getFirstConversation();
        ConversationItem second = ((DoubleConversationItem) item).getSecondConversation();
        if (first == null) {
            return second == null ? item : second;
        }
        if (second == null) {
            return first;
        }
        return second.getTimestamp() > first.getTimestamp() ? second : first;
    }
}
