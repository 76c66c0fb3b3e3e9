// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) class SecException: a failure of the security guard, with its error code.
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

    @Override
    public String toString() {
        return super.toString() + " errorCode=" + errorCode;
    }
}
