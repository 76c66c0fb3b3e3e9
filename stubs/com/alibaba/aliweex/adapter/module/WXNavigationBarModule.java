// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXNavigationBarModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXNavigationBarModule extends com.taobao.weex.common.WXModule {
}
