// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXAliPayModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXAliPayModule extends com.taobao.weex.common.WXModule {
}
