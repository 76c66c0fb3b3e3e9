// Stand-in for the IM SDK interface CustomTitleBarAdvice (com.alibaba.mobileim.aop.pointcuts.common.CustomTitleBarAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.common;

public interface CustomTitleBarAdvice {
}
