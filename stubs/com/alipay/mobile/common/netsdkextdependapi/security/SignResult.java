package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SignResult (not served): the members that the app calls.

/** The outcome of signing a request: the signature and its type, or an error code. */
public class SignResult {
    /** A result with no signature, not successful. */
    public static com.alipay.mobile.common.netsdkextdependapi.security.SignResult newEmptySignData() {
        SignResult result = new SignResult();
        result.sign = "";
        return result;
    }

    /** A failed result carrying the signer's error code. */
    public static com.alipay.mobile.common.netsdkextdependapi.security.SignResult newErrorResult(java.lang.String errorCode) {
        SignResult result = newEmptySignData();
        result.errorCode = errorCode;
        return result;
    }

    public java.lang.String signType;
    public java.lang.String sign;
    public java.lang.String errorCode;
    private boolean success;

    public void setSuccess(boolean p0) { success = p0; }

    public boolean isSuccess() { return success; }
}
