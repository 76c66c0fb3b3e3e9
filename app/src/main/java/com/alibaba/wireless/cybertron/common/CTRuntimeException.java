/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package com.alibaba.wireless.cybertron.common;

public class CTRuntimeException extends RuntimeException {
    public CTRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
