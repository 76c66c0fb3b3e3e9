/*
 * String constants naming plugin routing errors, plus the parameter keys that carry an error code,
 * the original URL and the redirect URL.
 */
package com.alibaba.wireless.plugin.pkg.constants;

/**
 * 处理一些错误码显示
 */
public class ErrorCode {

    // ERROR
    public final static String NOT_FOUND_PLUGIN = "NOT_FOUND_PLUGIN";
    public final static String NOT_FOUND_PLUGIN_PAGE = "NOT_FOUND_PLUGIN_PAGE";

    public final static String RENDER_ERROR = "RENDER_ERROR";

    // Param
    public final static String KEY_ERR_CODE = "errorCode";
    public final static String KEY_ORIGINAL_URL = "originalURL";
    public final static String KEY_REDIRECT_URL = "redirectURL";
}
