/*
 * Checked exception with no behavior of its own; its four constructors just forward to Exception
 * with no message, a message, a cause, or both.
 */
package com.alibaba.android.wing.exception;

public class NoRewriteException extends Exception {
    private static final long serialVersionUID = 3712866119592158774L;

    public NoRewriteException() {
        super();
    }

    public NoRewriteException(String detailMessage,
                               Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoRewriteException(String detailMessage) {
        super(detailMessage);
    }

    public NoRewriteException(Throwable throwable) {
        super(throwable);
    }
}
