// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXShareModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXShareModule extends com.taobao.weex.common.WXModule {
}
