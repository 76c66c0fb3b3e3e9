// Stand-in for the SLS log-service SDK class CacheManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk;

public class CacheManager {
    public void stopTimer() {
    }
}
