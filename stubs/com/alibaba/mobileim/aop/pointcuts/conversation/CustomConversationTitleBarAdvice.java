// Stand-in for the IM SDK interface CustomConversationTitleBarAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts: the conversation list's title bar (the members that the app's advices implement and its pointcut managers call).
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import androidx.fragment.app.Fragment;

public interface CustomConversationTitleBarAdvice {

    View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater);

    boolean needHideTitleView(Fragment fragment);

    boolean needHideNullNetWarn(Fragment fragment);

    void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean isShow);
}
