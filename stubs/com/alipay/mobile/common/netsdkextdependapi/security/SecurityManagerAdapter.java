package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter (not served): the members that the app calls.

public class SecurityManagerAdapter {
}
