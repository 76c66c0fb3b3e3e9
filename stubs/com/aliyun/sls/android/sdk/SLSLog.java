// Stand-in for the SLS log-service SDK class SLSLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    public static void enableLog() {
    }
}
