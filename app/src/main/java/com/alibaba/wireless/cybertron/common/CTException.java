/*
 * Checked exception that carries only a detail message.
 */
package com.alibaba.wireless.cybertron.common;

public class CTException extends Exception {
    public CTException(String detailMessage) {
        super(detailMessage);
    }
}
