// Stand-in for the IM SDK interface CustomConversationFragmentLifeCycleAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentLifeCycleAdvice): custom conversation fragment life cycle advice: the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.ui.IYWConversationFragment;

public interface CustomConversationFragmentLifeCycleAdvice {
    void onInitFinished(IYWConversationFragment fragment);

    void onActivityCreated(Bundle savedInstanceState, Fragment fragment);

    void onResume(Fragment fragment);

    void onDestroy(Fragment fragment);
}
