// Stand-in for the IM SDK interface CustomTitleBarAdvice2 (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTitleBarAdvice2): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTitleBarAdvice2 {
}
