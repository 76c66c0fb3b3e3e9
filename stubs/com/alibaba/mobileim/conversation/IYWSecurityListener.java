// Stand-in for the IM SDK interface IYWSecurityListener (com.alibaba.mobileim.conversation.IYWSecurityListener): told when the server asks for a check before a message goes out.
package com.alibaba.mobileim.conversation;

public interface IYWSecurityListener {
    void onNeedAuthCheck(long msgId, String conversationId, String sessionId);
}
