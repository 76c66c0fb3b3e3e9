// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.prefetch.WXPrefetchModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.prefetch;

public class WXPrefetchModule {
    public Object mWXSDKInstance;
}
