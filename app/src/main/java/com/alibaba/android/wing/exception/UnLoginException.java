/*
 * Checked exception that DataSource.call may throw; its four constructors forward to Exception
 * with no message, a message, a cause, or both, adding nothing else.
 */
package com.alibaba.android.wing.exception;

public class UnLoginException extends Exception {
    private static final long serialVersionUID = 3712866119592158774L;

    public UnLoginException() {
        super();
    }

    public UnLoginException(String detailMessage,
                            Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UnLoginException(String detailMessage) {
        super(detailMessage);
    }

    public UnLoginException(Throwable throwable) {
        super(throwable);
    }
}
