package com.alipay.android.msp.framework.storage;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.storage.FileUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FileUtils {
    public static java.lang.String buildRandomFileInBasePath(java.lang.String p0) { return ""; }
    public static void encryptWrite(java.lang.String p0, java.lang.String p1) { }
    public static java.lang.String decryptRead(java.io.File p0) { return ""; }
    public static void delete(java.io.File p0) { }
}
