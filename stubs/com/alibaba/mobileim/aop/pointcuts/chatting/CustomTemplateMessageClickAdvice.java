// Stand-in for the IM SDK interface CustomTemplateMessageClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomTemplateMessageClickAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomTemplateMessageClickAdvice {
}
