// Stand-in for the IM SDK interface CustomOpenH5PageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomOpenH5PageAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomOpenH5PageAdvice {
}
