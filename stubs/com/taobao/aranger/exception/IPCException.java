// Stand-in for the ARanger IPC SDK class IPCException: the checked failure of a call across
// processes (declared by ACCS's service callbacks).
package com.taobao.aranger.exception;

public class IPCException extends Exception {

    public IPCException(String message) {
        super(message);
    }

    /** A failure with the SDK's error code (for example 13: a call of a kind no handler takes). */
    public IPCException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int errorCode;

    public IPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
