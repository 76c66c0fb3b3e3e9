package com.alibaba.android.wing.util.apibridge;

/**
 * Rewrites a URL's scheme; the return value replaces the input URL.
 */
public interface HttpsHelper {

    String API = "httpsHelper";

    /**
     * 修复 URL schema
     * @param url.
     * @return 修复后的 URL
     */
    String fixSchema(String url);
}
