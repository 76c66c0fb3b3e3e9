// Stand-in for the Security Guard SDK class SecException: the error a security component throws, with its code.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecException(int errorCode) {
        this(null, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
