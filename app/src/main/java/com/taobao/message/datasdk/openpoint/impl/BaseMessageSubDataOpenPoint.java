/*
 * Shared base for open points that attach extra data to messages. It holds the account for an
 * identifier and offers two helpers to subclasses. isSelfMessage checks whether a target is the
 * current user. getCodeMessageMap groups messages by conversation code. init must be called before
 * isSelfMessage, because that helper dereferences the stored account.
 */
package com.taobao.message.datasdk.openpoint.impl;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMessageSubDataOpenPoint<SUB_DATA> implements IMessageMergeSubDataOpenPoint<SUB_DATA> {
    /**
     * Null until init runs, and set again on every later init call.
     */
    protected IAccount mAccount;

    protected void init(String identifier) {
        mAccount = AccountContainer.getInstance().getAccount(identifier);
    }

    protected boolean isSelfMessage(Target target) {
        // Compares the target id as a string with the account's user id converted by
        // String.valueOf, so a user id of 123 matches a target id of "123" only; it throws if init
        // has not set mAccount.
        if(TextUtils.equals(target.getTargetId(), String.valueOf(mAccount.getUserId()))) {
            return true;
        }
        return false;
    }

    /**
     * Keeps each conversation's messages in input order; for example, codes A, B, A give A to [m1,
     * m3] and B to [m2]. A null conversation code is allowed and collects under the null key.
     */
    protected Map<String, List<Message>> getCodeMessageMap(List<Message> inParam) {
        Map<String, List<Message>> messageListMap = new HashMap<>();
        for(Message message : inParam) {
            List<Message> list = messageListMap.get(message.getConversationCode());
            if(list == null) {
                list = new ArrayList<>();
                messageListMap.put(message.getConversationCode(), list);
            }
            list.add(message);
        }
        return messageListMap;
    }
}
