// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.mtop.WXMtopRequest. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.mtop;

public class WXMtopRequest {
    public void invokeAndKeepAlive(Object p0) { }
    public void invoke(Object p0) { }
    public void send(android.content.Context p0, String p1, Object p2, Object p3) { }
}
