/*
 * Mutable pair of an integer code and a message, passed to listener callbacks such as onCreateFail
 * and onDownloadFinish.
 */
package com.taobao.taopai.business.cloudrender;

public class Error {
    public Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int errorCode;
    public String errorMsg;
}
