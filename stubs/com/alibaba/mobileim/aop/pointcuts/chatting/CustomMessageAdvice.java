// Stand-in for the IM SDK interface CustomMessageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageAdvice {
    int getCustomViewTypeCount();

    int getCustomViewType(com.alibaba.mobileim.conversation.YWMessage p0);

    boolean needHideHead(int p0);

    boolean needHideName(int p0);
}
