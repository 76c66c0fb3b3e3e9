/*
 * Unchecked exception that stores nothing beyond what RuntimeException keeps; pick the constructor
 * that matches whether a message, a cause, or both are at hand, since each simply delegates to
 * super.
 */
package com.alibaba.wireless.componentservice.exception;

public class PathNotFindException extends RuntimeException {

    public PathNotFindException() {
    }

    public PathNotFindException(String message) {
        super(message);
    }

    public PathNotFindException(String message, Throwable cause) {
        super(message, cause);
    }

    public PathNotFindException(Throwable cause) {
        super(cause);
    }

    public PathNotFindException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
