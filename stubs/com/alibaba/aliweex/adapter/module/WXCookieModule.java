// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXCookieModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXCookieModule extends com.taobao.weex.common.WXModule {
}
