// Stand-in for the IM SDK interface CustomMessageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageAdvice {
    int getCustomViewTypeCount();

    int getCustomViewType(com.alibaba.mobileim.conversation.YWMessage p0);

    boolean needHideHead(int p0);

    boolean needHideName(int p0);
}
