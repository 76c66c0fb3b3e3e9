// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXFestivalModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXFestivalModule extends com.taobao.weex.common.WXModule {
}
