// Stand-in for the IM SDK interface CustomImagePreviewTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomImagePreviewTitleAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomImagePreviewTitleAdvice {
}
