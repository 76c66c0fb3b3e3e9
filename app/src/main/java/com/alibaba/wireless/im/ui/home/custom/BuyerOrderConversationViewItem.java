/*
 * Conversation row for buyer order messages. A tap opens the chat as the logged-in user, logs a
 * click event when the conversation has no code, and then tells BuyerOrderTabStatusManager that
 * the chat page was entered. A long press does nothing.
 */
package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.ui.home.msgTab.BuyerOrderTabStatusManager;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class BuyerOrderConversationViewItem extends DefaultConversationViewItem {

    @Override
    public void onItemClick(Context mContext, ConversationItem conversationModel) {
        IMNavHelp.navToChat(mContext, conversationModel.getTargetId(),
                AliMemberHelper.getService().getUserId(), conversationModel.getConversationCode());
        // Tracking fires only for rows without a conversation code; isUnread carries the order
        // status highlight flag as text.
        if (TextUtils.isEmpty(conversationModel.getConversationCode())) {
            HashMap<String, String> props = new HashMap<String, String>();
            props.put("isUnread", String.valueOf(conversationModel.getOrderStatusHighLight()));
            DataTrack.getInstance().viewClick("Page_Chat", "Msg_SessionList_BuyerOrder_Click", props);
        }
        BuyerOrderTabStatusManager.enterChatPage();
    }

    @Override
    public void onItemLongClick(Context mContext, ConversationItem conversationModel) {
    }
}
