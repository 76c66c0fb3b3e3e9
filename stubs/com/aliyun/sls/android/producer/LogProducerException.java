// Stand-in for the SLS log-service SDK class LogProducerException: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
}
