package com.alipay.mobile.framework.service.annotation;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.annotation.OperationType (not served): the members that the app calls.

public @interface OperationType {
    String value() default "";
}
