// Stand-in for the IM SDK interface CustomConversationFragmentLifeCycleAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentLifeCycleAdvice): custom conversation fragment life cycle advice: the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import com.alibaba.mobileim.ui.IYWConversationFragment;

public interface CustomConversationFragmentLifeCycleAdvice {
    void onInitFinished(IYWConversationFragment fragment);
}
