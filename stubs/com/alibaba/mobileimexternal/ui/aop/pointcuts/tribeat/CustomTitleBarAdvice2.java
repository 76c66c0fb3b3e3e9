// Stand-in for the IM SDK interface CustomTitleBarAdvice2 (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTitleBarAdvice2), with the members that the app calls.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTitleBarAdvice2 {
}
