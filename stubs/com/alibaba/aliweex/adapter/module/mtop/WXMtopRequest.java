// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.mtop.WXMtopRequest: one gateway request of a Weex page.
// No gateway is reachable from this build, so a request answers its failure callback with a network error (nothing leaves the machine).
package com.alibaba.aliweex.adapter.module.mtop;

public class WXMtopRequest {
    private final WXMtopModule.MTOP_VERSION version;

    public WXMtopRequest(WXMtopModule.MTOP_VERSION version) {
        this.version = version;
    }

    public void send(android.content.Context context, String params, com.taobao.weex.bridge.JSCallback success, com.taobao.weex.bridge.JSCallback failure) {
        if (failure == null) {
            return;
        }
        java.util.Map<String, Object> result = new java.util.HashMap<>();
        result.put("ret", java.util.Collections.singletonList("HY_NETWORK_ERROR::no gateway is reachable"));
        result.put("code", "-1");
        failure.invoke(result);
    }
}
