// Stand-in for the outside class OSSLog (com.alibaba.sdk.android.oss.common, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    public OSSLog() {
    }

    public static void enableLog() {
    }
}
