// Stand-in for the IM SDK interface CustomChattingReplyBarItemAdvice2 (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice2): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarItemAdvice2 {
    int getFastReplyResId(com.alibaba.mobileim.conversation.YWConversation conversation);

    int getRecordResId(com.alibaba.mobileim.conversation.YWConversation conversation);

    boolean onFastReplyClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    boolean onRecordItemClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    boolean onSendButtonClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, String text);
}
