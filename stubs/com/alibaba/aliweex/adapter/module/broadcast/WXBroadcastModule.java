// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.broadcast.WXBroadcastModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.broadcast;

public class WXBroadcastModule extends com.taobao.weex.common.WXModule {
}
