// Stand-in for the Phenix image-loading SDK class MtopBgForbiddenException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopBgForbiddenException extends Exception {
    public MtopBgForbiddenException() {
    }

    public MtopBgForbiddenException(String message) {
        super(message);
    }

    public MtopBgForbiddenException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopBgForbiddenException(Throwable cause) {
        super(cause);
    }
}
