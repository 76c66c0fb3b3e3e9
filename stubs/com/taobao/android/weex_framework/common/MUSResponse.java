// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.common.MUSResponse: the answer to a page's
// network request: status, error, headers, body bytes and extra parameters. The engine itself is not here.
package com.taobao.android.weex_framework.common;

public class MUSResponse {
    public String errorCode;
    public String errorMsg;
    public java.util.Map<String, Object> extendParams;
    public java.util.Map<String, java.util.List<String>> headers;
    public byte[] originalData;
    public String statusCode;
}
