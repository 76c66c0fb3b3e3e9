/*
 * A checked exception, so callers must catch or declare it; each constructor passes its message
 * and cause straight to Exception.
 */
package com.alibaba.android.update.exception;

public class StateNotFoundException extends Exception{
    public StateNotFoundException() {
        super();
    }

    public StateNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The throwable becomes the cause, so its stack trace stays reachable through getCause().
     */
    public StateNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public StateNotFoundException(Throwable throwable) {
        super(throwable);
    }
}
