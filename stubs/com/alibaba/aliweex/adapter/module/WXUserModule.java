// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXUserModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXUserModule extends com.taobao.weex.common.WXModule {
}
