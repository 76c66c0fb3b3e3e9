// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.mtop.WXMtopModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.mtop;

public class WXMtopModule extends com.taobao.weex.common.WXModule {
    /** The gateway protocol generation a request is sent with. */
    public enum MTOP_VERSION { V1, V2 }
    public void onActivityDestroy() { }
    public void send(String p0, com.taobao.weex.bridge.JSCallback p1) { }
    public void request(com.alibaba.fastjson.JSONObject p0, com.taobao.weex.bridge.JSCallback p1, com.taobao.weex.bridge.JSCallback p2) { }
}
