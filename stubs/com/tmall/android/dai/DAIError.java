// Stand-in for the DAI on-device computing SDK class DAIError: a failure of the SDK with its error code and message.
package com.tmall.android.dai;

public class DAIError extends java.lang.Throwable {
    public int errorCode;

    public DAIError() {
    }

    public DAIError(int errorCode) {
        this.errorCode = errorCode;
    }

    public DAIError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        return message != null ? message : "DAI error " + errorCode;
    }
}
