// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.net.WXConnectionModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.net;

public class WXConnectionModule extends com.taobao.weex.common.WXModule {
}
