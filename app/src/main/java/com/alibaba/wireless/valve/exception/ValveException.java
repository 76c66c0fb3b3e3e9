package com.alibaba.wireless.valve.exception;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class ValveException extends RuntimeException {

    /**
     * Creates an exception with the given detail message.
     */
    public ValveException(String detailMessage) {
        super(detailMessage);
    }
}
