/*
 * Decides whether an incoming message mentions the current account directly or mentions everyone,
 * using the account given at construction. Both checks apply the same filters, and each filter
 * gives false. The filters reject a missing message or body, a conversation whose entity type is
 * not "G", and a message sent by the current account. Only after these is the body read as text to
 * inspect its mention data.
 */
package com.taobao.message.datasdk.facade.init;

import android.text.TextUtils;

import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class ReceiveMessagePointImpl {

    private IAccount mAccount;

    public ReceiveMessagePointImpl(IAccount account) {
        this.mAccount = account;
    }

    public boolean isAtMeMessage(Conversation conversation, Message msg) {
        boolean needReportArgus = false;
        if (msg == null || msg.getOriginalData() == null) {
            return needReportArgus;
        }
        //not groupConversation
        if (conversation != null && conversation.getConversationIdentifier() != null
                && !TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")) {
            return needReportArgus;
        }
        //myself message
        if (msg.getSender() != null
                && TextUtils.equals(msg.getSender().getTargetType(), mAccount.getTargetType() + "")
                && TextUtils.equals(msg.getSender().getTargetId(), mAccount.getUserId() + "")) {
            return needReportArgus;
        }
        // A null conversation, or one without an identifier, also reaches here, since the group
        // filter only rejects a known non-"G" type. The sender filter needs both type and id to
        // match, so a null sender passes.
        TextMsgBody bodyProxy = new TextMsgBody(msg.getOriginalData(), msg.getExt());
        if (!CollectionUtil.isEmpty(bodyProxy.getAtids())) {
            for (Target target : bodyProxy.getAtids()) {
                // Ids and types are compared as strings, so the account values go through
                // String.valueOf; the first matching mention entry ends the loop.
                if (TextUtils.equals(target.getTargetId(), String.valueOf(mAccount.getUserId()))
                        && TextUtils.equals(target.getTargetType(), String.valueOf(mAccount.getTargetType()))) {
                    needReportArgus = true;
                    break;
                }
            }
        }
        return needReportArgus;
    }

    public boolean isAtAllMessage(Conversation conversation, Message msg) {
        if (msg == null || msg.getOriginalData() == null) {
            return false;
        }
        //not groupConversation
        if (conversation != null && conversation.getConversationIdentifier() != null
                && !TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")) {
            return false;
        }
        //myself message
        if (msg.getSender() != null
                && TextUtils.equals(msg.getSender().getTargetType(), mAccount.getTargetType() + "")
                && TextUtils.equals(msg.getSender().getTargetId(), mAccount.getUserId() + "")) {
            return false;
        }
        TextMsgBody bodyProxy = new TextMsgBody(msg.getOriginalData(), msg.getExt());
        // Only the at-all flag matters here; whether the account is also in the mention list is
        // not checked.
        if (bodyProxy.isAtAll()) {
            return true;
        }
        return false;
    }
}
