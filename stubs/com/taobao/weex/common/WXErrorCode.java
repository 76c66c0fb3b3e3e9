// Stand-in for the Weex SDK class com.taobao.weex.common.WXErrorCode. The engine itself is not here.
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_DEGRAD_ERR("WX_DEGRAD_ERR", "degrade to H5"),
    WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR", "the bundle's content type is not JavaScript"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED", "the instance could not be created"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED", "the bundle could not be downloaded"),
    WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED", "the bundle's length does not match its Content-Length");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }
}
