// Stand-in for the SLS log-service SDK interface LogProducerCallback: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int result, String errorMessage, String log, int code, int size);
}
