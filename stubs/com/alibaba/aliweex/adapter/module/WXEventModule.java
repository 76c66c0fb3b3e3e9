// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXEventModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXEventModule extends com.taobao.weex.common.WXModule {
}
