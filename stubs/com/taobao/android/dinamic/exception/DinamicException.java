// Stand-in for the Dinamic (first-generation template) SDK class DinamicException: only what the app calls.
package com.taobao.android.dinamic.exception;

public class DinamicException extends Exception {
    public DinamicException() {
    }

    public DinamicException(String message) {
        super(message);
    }

    public DinamicException(String message, Throwable cause) {
        super(message, cause);
    }

    public DinamicException(Throwable cause) {
        super(cause);
    }
}
