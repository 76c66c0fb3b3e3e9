// Stand-in for the Phenix image-loading SDK class MtopIOException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopIOException extends Exception {
    public MtopIOException() {
    }

    public MtopIOException(String message) {
        super(message);
    }

    public MtopIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopIOException(Throwable cause) {
        super(cause);
    }
}
