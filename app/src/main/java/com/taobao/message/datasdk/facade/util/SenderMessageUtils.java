/*
 * Prepares outgoing message models before sending. It sets their receivers to the conversation's
 * target plus the current account, and stores the sender's and the conversation peer's nicknames
 * in each model's ext map. The account is looked up by the data source name.
 */
package com.taobao.message.datasdk.facade.util;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置Message的ext信息
 */

public class SenderMessageUtils {

    /**
     * Bad input throws a RuntimeException in debug builds, while release builds return without
     * changing the models. The same holds when no account exists for dataSource.
     */
    public static void addSendMessageInfo(String dataSource,Conversation conversation, List<SendMessageModel> models){
        if(conversation == null || CollectionUtil.isEmpty(models)){
            if(Env.isDebug()){
                throw new RuntimeException("conversation = "+conversation);
            }
            return;
        }
        IAccount account = AccountContainer.getInstance().getAccount(dataSource);
        if(account == null){
            if(Env.isDebug()){
                throw new RuntimeException("account is null, identifier = "+dataSource);
            }
            return;
        }
        String senderNick = account.getLongNick();
        // The id and target type are turned into strings because the Target setters take strings.
        String senderId = String.valueOf(account.getUserId());
        String senderType = String.valueOf(account.getTargetType());

        Target conversationTarget = conversation.getConversationIdentifier().getTarget();
        List<Target> receivers = new ArrayList<>();
        Target sender = new Target();
        sender.setTargetId(senderId);
        sender.setTargetType(senderType);
        conversationTarget.setTargetType(conversationTarget.getTargetType());
        conversationTarget.setTargetId(conversationTarget.getTargetId());
        // Receivers hold the conversation target first and the sender second, and the same list
        // object is handed to every model.
        receivers.add(conversationTarget);
        receivers.add(sender);

        for(SendMessageModel model: models){
            model.setReceivers(receivers);
            // A missing ext map is created first, so the puts below have a map to write into.
            if(model.getExt() == null){
                model.setExt(new HashMap<>());
            }
            model.getExt().put("sender_nick", senderNick);
            // receiver_nick comes from the conversation and is set only when non-empty. Otherwise
            // the key is left unset and an error is logged.
            String receiverNick = NewConversationExtUtil.getUserNick(conversation);
            if (!TextUtils.isEmpty(receiverNick)) {
                model.getExt().put("receiver_nick", receiverNick);
            } else {
                MessageLog.e("SenderMessageUtils", " receive_nick is null ");
            }
        }

    }
}
