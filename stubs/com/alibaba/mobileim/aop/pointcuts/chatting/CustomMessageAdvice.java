// Stand-in for the IM SDK interface CustomMessageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageAdvice {
    int getCustomViewTypeCount();

    int getCustomViewType(com.alibaba.mobileim.conversation.YWMessage p0);

    boolean needHideHead(int p0);

    boolean needHideName(int p0);

    int getMessageShowAtLeftOrRight(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message, com.alibaba.mobileim.conversation.YWConversation conversation, String previousFocusId);

    android.view.View getCustomView(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage ywMessage, android.view.View convertView, int position, com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper contactHeadLoadHelper);

    boolean onTimeMsgLongClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.contact.IYWContact contact);

    boolean onResendMessage(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage msg, com.alibaba.mobileim.conversation.YWConversation conversation);

    android.view.View getCustomMessageView(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message);

    void onCustomMessageClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message);

    void onCustomMessageLongClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message);

    android.view.View getCustomGeoMessageView(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage ywMessage);

    void onGeoMessageClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage ywMessage);

    void onGeoMessageLongClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage ywMessage);
}
