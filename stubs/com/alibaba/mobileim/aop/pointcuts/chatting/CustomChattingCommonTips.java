// Stand-in for the IM SDK interface CustomChattingCommonTips (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCommonTips): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingCommonTips {
}
