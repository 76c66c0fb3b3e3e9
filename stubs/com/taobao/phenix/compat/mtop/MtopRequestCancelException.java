// Stand-in for the Phenix image-loading SDK class MtopRequestCancelException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopRequestCancelException extends Exception {
    public MtopRequestCancelException() {
    }

    public MtopRequestCancelException(String message) {
        super(message);
    }

    public MtopRequestCancelException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopRequestCancelException(Throwable cause) {
        super(cause);
    }
}
