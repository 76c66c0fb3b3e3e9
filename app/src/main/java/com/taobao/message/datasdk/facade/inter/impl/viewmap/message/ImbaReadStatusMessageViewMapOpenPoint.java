package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets each message's selfState from its conversation's read offset: a message sent after the
 * offset is unread (0), otherwise read (1).
 */
public class ImbaReadStatusMessageViewMapOpenPoint implements IMessageViewMapOpenPoint {

    private String identifier;
    private String type;
    public ImbaReadStatusMessageViewMapOpenPoint(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * A null conversation or missing content leaves every message unchanged.
     */
    private void dealMessageReadStatus(List<Message> messageList, Conversation conversation) {
        if(conversation == null){
            return ;
        }
        for (Message message : messageList) {
            if (conversation.getConversationContent() != null) {
                setReadStatus(conversation, message);
            }
        }
    }

    // selfState: 1 = read, 0 = unread
    private void setReadStatus(Conversation conversation, Message message ){
        if (conversation != null && conversation.getConversationContent() != null) {
            // Read is sticky: a message already at 1 is never turned back to unread.
            if(message.getSelfState() == 1){
                return;
            }
            if (message.getSendTime()> conversation.getConversationContent().getReadOffsetTime()) {
                message.setSelfState(0);
            } else {
                message.setSelfState(1);

            }
        }
    }

    @Override
    public boolean handle(final List<Message> messageList,  Map<String, Object> extData, DataCallback<List<Message>> callback){
        if(CollectionUtil.isEmpty(messageList)){
            return false;
        }
        // Report loads carry the conversation in extData. The cache fallback below only runs if
        // that check is ever relaxed, since a null value is rejected above.
        if(ValueUtil.getBoolean(extData, "loadMessageReport") && extData.get("conversation")!=null){
            Conversation conversation = (Conversation) extData.get("conversation");
            if (conversation == null) {
                conversation = ConversationCacheManager.getInstance(identifier).getConversation(messageList.get(0).getConversationCode());
            }
            dealMessageReadStatus(messageList, conversation);
            if(callback!=null){
                callback.onData(messageList);
                callback.onComplete();
            }
        }else {
            List<String> conversationCodeList = new ArrayList<>();
            for (Message message : messageList) {
                // Each cached conversation is applied to the whole list, but setReadStatus does
                // not check conversation codes. With mixed conversations, the last applied one
                // decides each unread message.
                Conversation c = ConversationCacheManager.getInstance(identifier).getConversation(message.getConversationCode());
                if (c != null) {
                    dealMessageReadStatus(messageList, c);
                }else{
                    conversationCodeList.add(message.getConversationCode());
                }
            }
            if (conversationCodeList.size() == 0) {
                if (callback != null) {
                    callback.onData(messageList);
                    callback.onComplete();
                }
            } else {//缓存没有，请求会话数据
                HashMap param = new HashMap();
                // needComposeData is passed so the fetched conversations include content, which
                // carries the read offset.
                param.put("needComposeData", true);
                IConversationServiceFacade conversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,type).getConversationService();
                conversationService.listConversationByCCodes(conversationCodeList, param, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> conversationList) {
                        if (conversationList != null && !CollectionUtil.isEmpty(conversationList)) {
                            Map<String, Conversation> conversationHashMap = new HashMap<>();
                            for (Conversation conversation : conversationList) {
                                conversationHashMap.put(conversation.getConversationCode(), conversation);
                            }
                            for (Message message : messageList) {
                                // A message whose code is absent from the result gets null, and
                                // setReadStatus then leaves it unchanged.
                                Conversation conversation = conversationHashMap.get(message.getConversationCode());
                                setReadStatus(conversation, message);
                            }
                        }
                        if (callback != null) {
                            callback.onData(messageList);
                        }
                    }
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                    @Override
                    public void onError(String errorCode, String errorMsg, Object object) {
                        if (callback != null) {
                            // Only debug builds surface the error. Release builds log it and
                            // deliver the messages unchanged, so loading still completes.
                            if (Env.isDebug()) {
                                callback.onError(errorCode, errorMsg, object);
                            } else {
                                MessageLog.e("ImbaReadStatusViewMap", " " + errorCode + " " + errorMsg + " " + object);
                                callback.onData(messageList);
                                callback.onComplete();
                            }
                        }
                    }
                });
            }
        }
        // True means this point handled the list and took over the callback. False is returned
        // only for an empty list.
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext){
    }
}
