// Stand-in for the IM SDK interface YWSecurityMessageSender (com.alibaba.mobileim.conversation.YWSecurityMessageSender): a message sender that tells listeners of security checks.
package com.alibaba.mobileim.conversation;

public interface YWSecurityMessageSender extends YWMessageSender {
    void addSecurityListener(IYWSecurityListener listener);

    void removeSecurityListener(IYWSecurityListener listener);
}
