// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.CloudComposeError: the error
// a cloud compose step reports, its type, code and message as given.
package com.taobao.taopai.business.cloudcompositor;

public class CloudComposeError {
    private String errorType;
    private String errorCode;
    private String errorMsg;

    public CloudComposeError() { }

    public CloudComposeError(String errorType, String errorCode, String errorMsg) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorType() { return errorType; }
    public String getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
}
