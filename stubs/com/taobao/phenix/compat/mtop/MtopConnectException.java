// Stand-in for the Phenix image-loading SDK class MtopConnectException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopConnectException extends Exception {
    public MtopConnectException() {
    }

    public MtopConnectException(String message) {
        super(message);
    }

    public MtopConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopConnectException(Throwable cause) {
        super(cause);
    }
}
