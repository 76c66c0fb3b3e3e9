package com.alipay.mobile.verifyidentity.utils;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.utils.ReflectUtils (not served): the members that the app calls.

public class ReflectUtils {
    public static java.lang.Float invokeStaticMethod(java.lang.String p0, java.lang.String p1) { return null; }
    public static void invokeStaticMethod(java.lang.String p0, java.lang.String p1, java.lang.Class[] p2, java.lang.Object[] p3) { }
}
