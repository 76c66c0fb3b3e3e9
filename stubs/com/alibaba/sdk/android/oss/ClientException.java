// Stand-in for the Aliyun OSS SDK class com.alibaba.sdk.android.oss.ClientException (not served): the error of an OSS request on the client side (no connection here) ; its message says what went wrong.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException() {
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
