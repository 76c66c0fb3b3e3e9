// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.prefetch.WXPrefetchModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.prefetch;

public class WXPrefetchModule extends com.taobao.weex.common.WXModule {
    public Object mWXSDKInstance;
}
