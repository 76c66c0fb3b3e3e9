// Stand-in for the Phenix image-loading SDK class MtopInvalidHostException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopInvalidHostException extends Exception {
    public MtopInvalidHostException() {
    }

    public MtopInvalidHostException(String message) {
        super(message);
    }

    public MtopInvalidHostException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopInvalidHostException(Throwable cause) {
        super(cause);
    }
}
