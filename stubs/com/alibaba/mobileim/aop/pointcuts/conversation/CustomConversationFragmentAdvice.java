// Stand-in for the IM SDK interface CustomConversationFragmentAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts: the conversation list's search and first scroll (the members that the app's advices implement and its pointcut managers call).
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.view.View;
import androidx.fragment.app.Fragment;

public interface CustomConversationFragmentAdvice {

    boolean enableSearchConversations(Fragment fragment);

    boolean onBeginSearch(Fragment fragment);

    boolean initSearchData(Fragment fragment);

    int getInitScrollDistance(Fragment fragment);

    View getCustomSearchView(Fragment fragment, View.OnClickListener clickListener);
}
