// Stand-in for the Phenix image-loading SDK class MtopConnectTimeoutException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopConnectTimeoutException extends Exception {
    public MtopConnectTimeoutException() {
    }

    public MtopConnectTimeoutException(String message) {
        super(message);
    }

    public MtopConnectTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopConnectTimeoutException(Throwable cause) {
        super(cause);
    }
}
