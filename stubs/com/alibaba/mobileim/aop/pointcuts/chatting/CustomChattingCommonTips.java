// Stand-in for the IM SDK interface CustomChattingCommonTips (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCommonTips): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingCommonTips {
}
