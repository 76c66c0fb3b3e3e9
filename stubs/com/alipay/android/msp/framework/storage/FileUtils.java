package com.alipay.android.msp.framework.storage;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.storage.FileUtils (not served): the members that the app calls.

public class FileUtils {
    public static java.lang.String buildRandomFileInBasePath(java.lang.String p0) { return ""; }
    public static void encryptWrite(java.lang.String p0, java.lang.String p1) { }
    public static java.lang.String decryptRead(java.io.File p0) { return ""; }
    public static void delete(java.io.File p0) { }
}
