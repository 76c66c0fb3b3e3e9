// Stand-in for the IM SDK interface CustomTribeAtOperAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtOperAdvice): only the members that the app calls.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTribeAtOperAdvice {
}
