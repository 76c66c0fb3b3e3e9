package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.StringUtils (not served): the members that the app calls.

public class StringUtils {
}
