// Stand-in for the IM SDK interface CustomConversationAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts: a conversation list item's head, name, long-click menu and clicks (the members that the app's advices implement and its pointcut managers call).
package com.alibaba.mobileim.aop.pointcuts.conversation;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

public interface CustomConversationAdvice {

    int getConversationDefaultHead(Fragment fragment, YWConversation conversation);

    String getConversationHeadPath(Fragment fragment, YWConversation conversation);

    String getConversationName(Fragment fragment, YWConversation conversation);

    String getConversationNameV2(Fragment fragment, YWConversation conversation);

    List<String> getLongClickMenuList(Fragment fragment, YWConversation conversation);

    void onConversationItemClick(Fragment fragment, YWConversation conversation);

    void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String longClickMenu);

    boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation);

    boolean onItemClick(Fragment fragment, YWConversation conversation);
}
