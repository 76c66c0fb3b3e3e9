// Stand-in for the IM SDK interface CustomConversationItemClickAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemClickAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts: the intent a conversation list item opens (the members that the app's advices implement and its pointcut managers call).
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

public interface CustomConversationItemClickAdvice {

    Intent getConversationItemClickIntent(Fragment fragment, YWConversation conversation);
}
