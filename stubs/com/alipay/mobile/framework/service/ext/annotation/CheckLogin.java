package com.alipay.mobile.framework.service.ext.annotation;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.ext.annotation.CheckLogin (not served): the members that the app calls.

public @interface CheckLogin {
}
