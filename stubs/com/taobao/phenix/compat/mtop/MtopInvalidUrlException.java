// Stand-in for the Phenix image-loading SDK class MtopInvalidUrlException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopInvalidUrlException extends Exception {
    public MtopInvalidUrlException() {
    }

    public MtopInvalidUrlException(String message) {
        super(message);
    }

    public MtopInvalidUrlException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopInvalidUrlException(Throwable cause) {
        super(cause);
    }
}
