// Stand-in for the IM SDK interface CustomTitleBarAdvice (com.alibaba.mobileim.aop.pointcuts.common.CustomTitleBarAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the app calls no member of it (a type it names).
package com.alibaba.mobileim.aop.pointcuts.common;

public interface CustomTitleBarAdvice {
}
