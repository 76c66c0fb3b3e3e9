// Stand-in for the Phenix image-loading SDK class MtopIndifferentException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopIndifferentException extends Exception {
    public MtopIndifferentException() {
    }

    public MtopIndifferentException(String message) {
        super(message);
    }

    public MtopIndifferentException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopIndifferentException(Throwable cause) {
        super(cause);
    }

    private int extraCode;

    public int getExtraCode() { return extraCode; }
}
