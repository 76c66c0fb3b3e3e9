// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageViewConfigService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.account.IAccount;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

public interface IMessageViewConfigService {
    boolean enableAudioAutoPlay();
    boolean enableReadStatus(int p0, Object p1);
    Object getAudioPlayMode();
    Object getMessageDirection(ConversationIdentifier p0, Object p1);
    boolean isCanQuote(IAccount p0, Object p1, Object p2, ConversationIdentifier p3);
    boolean isEnableQuote(IAccount p0, Object p1, Object p2, ConversationIdentifier p3);
    boolean isShowAudioText();
    boolean needReadStatusCorrecting(Object p0);
    void setReadUnreadText(Object p0, Object p1, ConversationIdentifier p2);
    boolean showReadStatus(Object p0);
    public static class AudioPlayMode {
    }
}
