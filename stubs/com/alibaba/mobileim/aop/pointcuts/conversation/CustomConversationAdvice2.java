// Stand-in for the IM SDK interface CustomConversationAdvice2 (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice2): custom conversation advice2: the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

public interface CustomConversationAdvice2 {
    boolean getPullToRefreshEnabled();

    boolean isNeedRoundRectHead();

    int getRoundRectRadius();

    int getTribeConversationHead(Fragment fragment, YWConversation conversation);
}
