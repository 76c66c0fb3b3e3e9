// Stand-in for the IM SDK interface CustomBindChattingUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingUIAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomBindChattingUIAdvice<T> {
    void setIMChattingUI(com.alibaba.mobileim.aop.BaseAdvice p0);

    T getIMChattingUI();
}
