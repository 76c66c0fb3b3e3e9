// Stand-in for the Aliyun OSS SDK class com.alibaba.sdk.android.oss.ServiceException (not served): the error of an OSS request that the server answered with ; its message says what went wrong.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException() {
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
