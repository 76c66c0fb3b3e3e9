// Stand-in for the IM SDK interface CustomAdvAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomAdvAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomAdvAdvice {
}
