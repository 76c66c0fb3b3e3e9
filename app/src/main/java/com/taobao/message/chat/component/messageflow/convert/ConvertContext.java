/*
 * Bundles what converting one message into a view object needs: the view config service, the
 * account, the conversation identifier, identity and data source strings, and the messages of the
 * current batch. The constructor sets every value and each one can be replaced through its setter,
 * with no null checks. MessageConvertUtil.getMsgDirection reads the config service, account and
 * conversation identifier from it to decide a message's direction.
 */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * 单个消息转换使用、后续需要传递的数据
 */
public class ConvertContext {
    /**
     * When null, direction lookup skips the config service and falls back to the account check or
     * to the message's stored direction.
     */
    private IMessageViewConfigService messageViewConfigService;
    /**
     * When null, getMsgDirection returns the direction stored on the message without comparing
     * sender ids.
     */
    private IAccount account;
    private ConversationIdentifier conversationIdentifier;
    private String identity, dataSource;
    /**所有当前批次的消息*/
    private List<Message> messages;

    /**
     * References are stored as given; the messages list is assigned, not copied, so later changes
     * by the caller show through getMessages.
     */
    public ConvertContext(IMessageViewConfigService messageViewConfigService, IAccount account, ConversationIdentifier conversationIdentifier, String identity, String dataSource, List<Message> messages) {
        this.messageViewConfigService = messageViewConfigService;
        this.account = account;
        this.conversationIdentifier = conversationIdentifier;
        this.identity = identity;
        this.dataSource = dataSource;
        this.messages = messages;
    }

    public IMessageViewConfigService getMessageViewConfigService() {
        return messageViewConfigService;
    }

    public void setMessageViewConfigService(IMessageViewConfigService messageViewConfigService) {
        this.messageViewConfigService = messageViewConfigService;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public IAccount getAccount() {
        return account;
    }

    public void setAccount(IAccount account) {
        this.account = account;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
