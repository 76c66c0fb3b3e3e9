package com.alipay.literpc.jsoncodec.util;

// Stand-in for the payment SDK class com.alipay.literpc.jsoncodec.util.ClassUtil (not served): the members that the app calls.

public class ClassUtil {
    public static java.lang.Object isSimpleType(java.lang.Class<java.lang.Object> p0) { return null; }
}
