// Stand-in for the Weex SDK class com.taobao.weex.common.WXRequest. The engine itself is not here.
package com.taobao.weex.common;

public class WXRequest {
    public String body;
    public String instanceId;
    public String method;
    public java.util.Map<String, String> paramMap;
    public int timeoutMs;
    public String url;
}
