// Stand-in for the IM SDK interface CustomMessageClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageClickAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageClickAdvice {
    boolean onMessageClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message);

    boolean onMessageLongClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage ywMessage);

    boolean enableDoubleClickEnlargeMessageText(androidx.fragment.app.Fragment fragment);

    void onMessageLongClickForShowMenu(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage msg, java.util.List<String> menuItemList);

    boolean onMessageMenuClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage msg, String itemString);
}
