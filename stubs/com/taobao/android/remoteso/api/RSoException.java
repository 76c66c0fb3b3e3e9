// Stand-in for the remote-so SDK class com.taobao.android.remoteso.api.RSoException: why a native library
// could not be fetched or loaded.
package com.taobao.android.remoteso.api;

public class RSoException extends Exception {
    private final int errorCode;

    public RSoException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public RSoException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
