// Stand-in for the IM SDK class WXRuntimeException (com.alibaba.wxlib.exception.WXRuntimeException):
// the unchecked error the SDK throws on misuse.
package com.alibaba.wxlib.exception;

public class WXRuntimeException extends RuntimeException {
    public WXRuntimeException() {
        super();
    }

    public WXRuntimeException(String message) {
        super(message);
    }

    public WXRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WXRuntimeException(Throwable cause) {
        super(cause);
    }
}
