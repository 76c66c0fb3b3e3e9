// Stand-in for the Weex SDK class com.taobao.weex.common.WXResponse: the answer of a Weex HTTP request: status code,
// body (bytes and text), error code and message, and extra parameters.
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXResponse {
    public String statusCode;
    public String data;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
    public String toastMsg;
    public Map<String, Object> extendParams = new HashMap<>();
}
