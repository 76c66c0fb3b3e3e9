// Stand-in for the crash reporter SDK class com.alibaba.motu.crashreporter.sender.restApi.UTRestHttpUtils: posts a REST
// request to the statistics server. No request leaves the machine here: there is never an answer (null).
package com.alibaba.motu.crashreporter.sender.restApi;

import java.util.Map;

public class UTRestHttpUtils {

    /** The server's answer, or null when there is none (always, here). */
    public static byte[] sendRequest(int method, String url, Map<String, Object> postData, boolean gzip) {
        return null;
    }
}
