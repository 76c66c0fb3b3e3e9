// Stand-in for the IM SDK interface YWMessageSender (com.alibaba.mobileim.conversation.YWMessageSender): sends a conversation's messages.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface YWMessageSender {
    void sendMessage(YWMessage msg, long timeoutInMilliseconds, IWxCallback callback);
}
