// Stand-in for the Weex SDK class com.taobao.weex.common.WXRequest. The engine itself is not here.
package com.taobao.weex.common;

public class WXRequest {
    public Object body;
    public Object instanceId;
    public Object method;
    public Object paramMap;
    public Object timeoutMs;
    public Object url;
}
