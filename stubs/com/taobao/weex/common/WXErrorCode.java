// Stand-in for the Weex SDK class com.taobao.weex.common.WXErrorCode. The engine itself is not here.
package com.taobao.weex.common;

public class WXErrorCode {
    public static final String WX_DEGRAD_ERR = "WX_DEGRAD_ERR";
    public static final String WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR = "WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR";
    public static final String WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED = "WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED";
    public static final String WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED = "WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED";
    public static final String WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED = "WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED";
}
