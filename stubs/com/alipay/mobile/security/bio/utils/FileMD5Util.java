package com.alipay.mobile.security.bio.utils;

// Stand-in for the payment SDK class com.alipay.mobile.security.bio.utils.FileMD5Util (not served): the members that the app calls.

public class FileMD5Util {
    public static boolean verifyFileMD5(java.lang.String p0, java.lang.Object p1) { return false; }
}
