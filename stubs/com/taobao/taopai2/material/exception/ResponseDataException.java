// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.exception.ResponseDataException: a material
// request that answered with an error code and description.
package com.taobao.taopai2.material.exception;

public class ResponseDataException extends java.lang.Exception {
    private final String errorCode;
    private final String errorInfo;

    public ResponseDataException(String errorCode, String errorInfo) {
        super(errorCode + ": " + errorInfo);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }
}
