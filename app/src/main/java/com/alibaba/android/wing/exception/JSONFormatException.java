/*
 * Checked exception that DataSource.call may throw; its four constructors just forward to
 * Exception with no message, a message, a cause, or both.
 */
package com.alibaba.android.wing.exception;

public class JSONFormatException extends Exception {
    private static final long serialVersionUID = 8680709613663249941L;

    public JSONFormatException() {
        super();
    }

    public JSONFormatException(String detailMessage,
                               Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JSONFormatException(String detailMessage) {
        super(detailMessage);
    }

    public JSONFormatException(Throwable throwable) {
        super(throwable);
    }
}
