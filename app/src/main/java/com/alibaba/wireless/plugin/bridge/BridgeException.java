/*
 * A checked exception with no fields of its own; its four constructors pass the optional message
 * and cause straight to Exception.
 */
package com.alibaba.wireless.plugin.bridge;

public class BridgeException extends Exception {

    public BridgeException() {
        super();
    }

    public BridgeException(String detailMessage) {
        super(detailMessage);
    }

    public BridgeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BridgeException(Throwable throwable) {
        super(throwable);
    }



}
