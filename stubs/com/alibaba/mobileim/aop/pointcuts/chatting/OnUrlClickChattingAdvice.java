// Stand-in for the IM SDK interface OnUrlClickChattingAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnUrlClickChattingAdvice {
    boolean onUrlClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message, String url, com.alibaba.mobileim.conversation.YWConversation conversation);

    boolean onUpgradeClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage msg, String url, com.alibaba.mobileim.conversation.YWConversation conversation);
}
