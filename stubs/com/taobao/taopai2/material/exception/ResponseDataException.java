// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.exception.ResponseDataException: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.exception;

public class ResponseDataException extends java.lang.Exception {
    public ResponseDataException() { }
    public java.lang.Object getErrorCode() { return null; }
    public java.lang.Object getErrorInfo() { return null; }
}
