// Stand-in for the IM SDK interface CustomTitleBarAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.friends.CustomTitleBarAdvice): only the members that the app calls.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.friends;

public interface CustomTitleBarAdvice {
}
