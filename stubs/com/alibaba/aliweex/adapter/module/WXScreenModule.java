// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXScreenModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXScreenModule extends com.taobao.weex.common.WXModule {
}
