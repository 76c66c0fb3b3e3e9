// Stand-in for the ARanger IPC SDK class IPCException: the checked failure of a call across
// processes (declared by ACCS's service callbacks).
package com.taobao.aranger.exception;

public class IPCException extends Exception {

    public IPCException(String message) {
        super(message);
    }

    public IPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
