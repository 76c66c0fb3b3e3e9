// Stand-in for the IM SDK interface CustomBindChattingOperationAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingOperationAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomBindChattingOperationAdvice<T> {
    void setIMChattingOperation(com.alibaba.mobileim.aop.BaseAdvice p0);

    T getIMChattingOperation();
}
