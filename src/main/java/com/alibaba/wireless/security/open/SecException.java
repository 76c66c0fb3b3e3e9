package com.alibaba.wireless.security.open;

/**
 * Thrown by the security components (signing, device id, cookie sync) when a call fails; the
 * error code tells why.
 */
public class SecException extends Exception {

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
