/*
 * Supplies fixed answers to the message view's configuration queries without reading any argument,
 * so it holds no state and calls may come in any order.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Default config service: reports every feature as off, returns null for direction and 0 for audio
 * play mode, and leaves read/unread text untouched.
 */
public class MessageViewConfigAdapterWrapper implements IMessageViewConfigService {

    /**
     * The body is empty, so messageVO keeps whatever read/unread text it already had.
     */
    @Override
    public void setReadUnreadText(Message messageDO, MessageVO messageVO, ConversationIdentifier identifier) {
    }

    @Override
    public boolean showReadStatus(Message messageDO) {
        // Arguments are never read, so even a null message gets false.
        return false;
    }

    @Override
    public boolean needReadStatusCorrecting(Message messageDO) {
        return false;
    }

    @Override
    public boolean isCanQuote(IAccount account, Message messageDO, TextMsgBody textMsgBody, ConversationIdentifier conversationIdentifier) {
        // Quoting is refused for any account and text body, matching isEnableQuote below.
        return false;
    }

    @Override
    public boolean isEnableQuote(IAccount account, Message messageDO, TextMsgBody textMsgBody, ConversationIdentifier conversationIdentifier) {
        return false;
    }

    @Override
    public NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier conversationIdentifier, Message message) {
        // Callers must handle a null direction.
        return null;
    }

    @Override
    public int getAudioPlayMode ()
    {
        // The constant does not depend on any state, so repeated calls agree.
        return 0;
    }
    @Override
    public boolean enableAudioAutoPlay() {
        // Auto-play stays off no matter what getAudioPlayMode returns.
        return false;
    }
    @Override
    public boolean isShowAudioText() {
        return false;
    }
    @Override
    public boolean enableReadStatus(int messageType, Message message) {
        // Neither messageType nor message is inspected.
        return false;
    }
}
