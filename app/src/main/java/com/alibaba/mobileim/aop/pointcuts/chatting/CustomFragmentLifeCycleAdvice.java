// Stand-in for the IM SDK interface CustomFragmentLifeCycleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomFragmentLifeCycleAdvice {
    void onDestory();

    void onInitFinished(com.alibaba.mobileim.aop.custom.IMChattingBizService chattingBizService);

    void onInitStarted(com.alibaba.mobileim.aop.custom.IMChattingBizService chattingBizService);

    boolean onBackPressed(androidx.fragment.app.Fragment fragment);

    void onActivityResult(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation conversation, int requestCode, int responseCode,android.content.Intent data);

    void onStart(androidx.fragment.app.Fragment fragment, android.content.Intent intent,com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter basePresenter);

    void onResume(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation ywConversation);

    void onStop(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation ywConversation);

    void onDestroy(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation ywConversation);

    void onActivityCreated(android.os.Bundle savedInstanceState, androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation ywConversation);

    void init(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);
}
