// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXDeviceModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXDeviceModule extends com.taobao.weex.common.WXModule {
}
