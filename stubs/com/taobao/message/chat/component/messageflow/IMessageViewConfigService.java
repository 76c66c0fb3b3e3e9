// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageViewConfigService (outside code, not in
// the tree): how a business shows its messages: direction, quoting, read status and audio playing.
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IMessageViewConfigService {
    boolean enableAudioAutoPlay();
    boolean enableReadStatus(int messageType, Message message);
    @AudioPlayMode
    int getAudioPlayMode();
    NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier conversationIdentifier, Message message);
    boolean isCanQuote(IAccount account, Message message, TextMsgBody textMsgBody, ConversationIdentifier conversationIdentifier);
    boolean isEnableQuote(IAccount account, Message message, TextMsgBody textMsgBody, ConversationIdentifier conversationIdentifier);
    boolean isShowAudioText();
    boolean needReadStatusCorrecting(Message message);
    void setReadUnreadText(Message message, MessageVO vo, ConversationIdentifier conversationIdentifier);
    boolean showReadStatus(Message message);

    /** How audio messages play (an int mode; 1 is read by the audio presenter). */
    @Retention(RetentionPolicy.SOURCE)
    @interface AudioPlayMode {
    }
}
