// Stand-in for the IM SDK interface CustomViewConversationAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomViewConversationAdvice): custom view conversation advice: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.mobileim.conversation.YWConversation;

public interface CustomViewConversationAdvice {
    View getCustomView(Context context, YWConversation conversation, View contentView, ViewGroup parent);
}
