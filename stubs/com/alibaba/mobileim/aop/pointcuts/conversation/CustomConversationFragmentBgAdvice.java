// Stand-in for the IM SDK interface CustomConversationFragmentBgAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentBgAdvice): custom conversation fragment bg advice: the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationFragmentBgAdvice {
    int getCustomBackgroundResId();
}
