// Stand-in for the IM SDK interface OnEmailClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnEmailClickAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnEmailClickAdvice {
    boolean onEmailClick(android.app.Activity p0, String p1, android.view.View p2);
}
