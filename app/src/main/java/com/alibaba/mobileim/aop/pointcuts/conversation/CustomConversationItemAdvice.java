// Stand-in for the IM SDK interface CustomConversationItemAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemAdvice): custom conversation item advice: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

public interface CustomConversationItemAdvice {
    int getCustomItemViewTypeCount();

    int getCustomItemViewType(YWConversation conversation);
}
