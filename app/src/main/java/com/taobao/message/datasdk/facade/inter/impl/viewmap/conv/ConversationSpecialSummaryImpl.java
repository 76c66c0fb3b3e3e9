/*
 * Rewrites the last-message summary text into a recall notice that names who recalled the message.
 * This happens only for conversations whose last message has type 108 or status 2. The current
 * user, matched by id or nick, is shown as "你"; other senders are shown by the display name or, in
 * group conversations, by the last sender's name. The summary objects are changed in place, and
 * the list is then passed to the callback if one is given.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.List;

public class ConversationSpecialSummaryImpl implements IConversationViewMapOpenPoint{


    private String mUserId;
    private String mUserNick;

    public ConversationSpecialSummaryImpl(String userId, String userNick){
        mUserId = userId;
        mUserNick = userNick;
    }


    @Override
    public boolean handle(List<Conversation> data, DataCallback<List<Conversation>> callback){
        for(Conversation conversation : data){
            // A conversation whose content throws or has no summary is skipped, so the rest of the
            // list is still processed.
            MessageSummary messageSummary = null;
            try {
                messageSummary = conversation.getConversationContent().getLastMessageSummary();
            } catch (Exception e){
                e.printStackTrace();
            }

            if(messageSummary == null){
                continue;
            }

            if(messageSummary.getMsgType() == 108 || messageSummary.getStatus() == 2){
                String summary = null;
                // The sender's target id is compared with both the user id and the nick, so either
                // one identifies the current user.
                if(TextUtils.equals(mUserId, messageSummary.getSender().getTargetId())
                        || TextUtils.equals(mUserNick, messageSummary.getSender().getTargetId())){
                    summary = "你";
                } else{
                    summary = ValueUtil.getString(conversation.getViewMap(), "displayName");
                    // For entity type "G" the last sender's name replaces the display name, even
                    // when that sender name is empty.
                    if(TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")){// group
                        summary = ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderName");
                    }
                }
                // An empty name leaves the original content untouched. Otherwise a name such as
                // "A" becomes "A撤回了一条消息".
                if(!TextUtils.isEmpty(summary)){
                    summary += "撤回了一条消息";
                    messageSummary.setContent(summary);
                }
            }
        }

        if(callback != null){
            callback.onData(data);
            callback.onComplete();
        }

        return true;
    }

    @Override
    public void onInitContext(UserContext context) {

    }

}
