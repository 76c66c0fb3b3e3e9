// Stand-in for the IM SDK interface CustomChattingActivityResultAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingActivityResultAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingActivityResultAdvice {
    boolean onActivityResult(int p0, int p1, android.content.Intent p2, java.util.List<com.alibaba.mobileim.conversation.YWMessage> p3);
}
