/*
 * Plain error holder with public fields. Constructors leave the fields they don't take at null or
 * 0.
 */
package com.taobao.taopai.common;

public class TpError {
    public String errorCode;
    public String errorMsg;
    public int errorType;

    public TpError(int errorType) {
        this.errorType = errorType;
    }

    public TpError(int errType, String code, String msg) {
        errorType = errType;
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public TpError(String code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }
}
