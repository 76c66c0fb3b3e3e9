// Stand-in for the IM SDK interface OnEmailClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnEmailClickAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnEmailClickAdvice {
    boolean onEmailClick(android.app.Activity p0, String p1, android.view.View p2);
}
