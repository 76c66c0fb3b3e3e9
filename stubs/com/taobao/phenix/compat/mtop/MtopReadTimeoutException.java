// Stand-in for the Phenix image-loading SDK class MtopReadTimeoutException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopReadTimeoutException extends Exception {
    public MtopReadTimeoutException() {
    }

    public MtopReadTimeoutException(String message) {
        super(message);
    }

    public MtopReadTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopReadTimeoutException(Throwable cause) {
        super(cause);
    }
}
