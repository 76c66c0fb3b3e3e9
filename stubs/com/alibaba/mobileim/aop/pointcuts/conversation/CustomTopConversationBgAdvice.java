// Stand-in for the IM SDK interface CustomTopConversationBgAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomTopConversationBgAdvice): custom top conversation bg advice: the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomTopConversationBgAdvice {
    String getCustomTopConversationColor();
}
