// Stand-in for the IM SDK interface CustomTribeAtAgainAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtAgainAdvice): only the members that the app calls.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTribeAtAgainAdvice {
}
