/*
 * Unchecked exception with no fields of its own: its five constructors map one-to-one onto those
 * of RuntimeException, including the one that controls suppression and writable stack traces, so
 * throwing it needs no throws clause.
 */
package com.alibaba.wireless.componentservice.exception;

/**
 * 节点位置收集失败
 */
public class PathCollectFailException extends RuntimeException {

    public PathCollectFailException() {
    }

    public PathCollectFailException(String message) {
        super(message);
    }

    public PathCollectFailException(String message, Throwable cause) {
        super(message, cause);
    }

    public PathCollectFailException(Throwable cause) {
        super(cause);
    }

    public PathCollectFailException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
