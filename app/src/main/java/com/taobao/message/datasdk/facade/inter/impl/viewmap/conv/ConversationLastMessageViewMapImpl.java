/*
 * Fills in view-map display fields for each conversation in a list, then hands the same list to
 * the callback. For each conversation it copies the conversation name into "displayName" when that
 * key is empty. It keeps "lastMsgPlayState" only when the last message has type 104 and came from
 * someone other than the stored user id; otherwise it removes that key. A null or empty list makes
 * the method return false without calling the callback.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.List;

public class ConversationLastMessageViewMapImpl implements IConversationViewMapOpenPoint{
    private String mIdentity;
    private String mIdentityType;
    private String mUserId;
    private static final String TAG = "viewMap:lastmsg";
    public ConversationLastMessageViewMapImpl(String identity,String identityType,String userId){
        this.mIdentity = identity;
        this.mIdentityType = identityType;
        this.mUserId = userId;
    }

    @Override
    public boolean handle(List<Conversation> data, final DataCallback<List<Conversation>> callback) {
        long current = System.currentTimeMillis();
        // Rejecting here means the callback never fires, so the caller has to act on the false
        // return itself.
        if(data == null || data.size() == 0){
            MessageLog.e(TAG,"return false");
            return false;
        }
        for (Conversation conversation : data) {
            // An existing non-empty display name wins. The conversation name is only a fallback,
            // and is used only when it is itself non-empty.
            if (TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "displayName"))) {
                if (conversation.getConversationContent() != null && !TextUtils.isEmpty(conversation.getConversationContent().getConversationName())) {
                    ValueUtil.putValue(conversation.getViewMap(), "displayName", conversation.getConversationContent().getConversationName());
                }
            }
            MessageSummary messageSummary = null;
            // A missing conversation content makes this throw. The exception is caught and the
            // summary stays null, so the else branch clears the play state and the loop carries on
            // with the next entry.
            try{
                messageSummary = conversation.getConversationContent().getLastMessageSummary();
            }catch (Exception e){
                e.printStackTrace();
                MessageLog.e(TAG,"return false");
            }
            if (messageSummary != null && messageSummary.getMsgType() == 104) {
                Target sender = messageSummary.getSender();
                // Only messages received from others keep a play state. The sender's self status
                // is stored as a string, so a status of 1 becomes "1". A message sent by the
                // current user drops any value left over from before.
                if (!TextUtils.equals(mUserId, sender.getTargetId())) {
                    conversation.setViewMapValue("lastMsgPlayState", "" + messageSummary.getSelfStatus());
                } else {
                    if (conversation.getViewMap().containsKey("lastMsgPlayState")) {
                        conversation.getViewMap().remove("lastMsgPlayState");
                    }
                }
            } else {
                if (conversation.getViewMap().containsKey("lastMsgPlayState")) {
                    conversation.getViewMap().remove("lastMsgPlayState");
                }
            }
        }
        // The list was changed in place, and that same list is passed back, with onData called
        // before onComplete.
        if (callback != null) {
            callback.onData(data);
            callback.onComplete();
        }
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }


}
