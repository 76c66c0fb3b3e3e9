package com.alipay.mobile.common.netsdkextdepend.selfutil;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil (not served): the members that the app calls.

public class EnvUtil {
    public static boolean getContext() { return false; }
}
