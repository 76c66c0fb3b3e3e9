// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXLocationModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXLocationModule extends com.taobao.weex.common.WXModule {
}
