// Stand-in for the downloader SDK class com.taobao.xdownloader.util.LoaderException: a load failure with
// its error code.
package com.taobao.xdownloader.util;

public class LoaderException extends Exception {
    private final int errorCode;

    public LoaderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public LoaderException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
