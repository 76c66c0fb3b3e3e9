// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.AliWXNavigatorModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class AliWXNavigatorModule extends com.taobao.weex.common.WXModule {
}
