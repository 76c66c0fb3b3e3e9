// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.net.WXConnectionFactory. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.net;

public class WXConnectionFactory {
    public static com.alibaba.aliweex.adapter.module.net.IWXConnection createDefault(Object p0) { return null; }
}
