// Stand-in for the IM SDK interface CustomQianniuConversationUIAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomQianniuConversationUIAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts: the head of the "my computer" conversation (the members that the app's advices implement and its pointcut managers call).
package com.alibaba.mobileim.aop.pointcuts.conversation;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.qui.cell.CeHeadImageView;

public interface CustomQianniuConversationUIAdvice {

    /**
     * True when the advice has set the head itself (the default head loading is skipped).
     */
    boolean handleMyComputerConversationUIHead(CeHeadImageView headView, YWMessage message, String headUrl, YWConversation conversation, Fragment fragment);
}
