// Stand-in for the IM SDK interface CustomQianniuMultiImageUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuMultiImageUIAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomQianniuMultiImageUIAdvice {
}
