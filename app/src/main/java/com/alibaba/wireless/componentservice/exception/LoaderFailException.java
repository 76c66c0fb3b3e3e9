/*
 * Unchecked exception type that only carries a message and/or a cause; each constructor hands its
 * arguments unchanged to RuntimeException, so it adds no state or behaviour of its own and callers
 * need not declare it.
 */
package com.alibaba.wireless.componentservice.exception;

/**
 * Loader加载失败异常
 */
public class LoaderFailException extends RuntimeException {

    public LoaderFailException() {
    }

    public LoaderFailException(String message) {
        super(message);
    }

    public LoaderFailException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoaderFailException(Throwable cause) {
        super(cause);
    }

    public LoaderFailException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
