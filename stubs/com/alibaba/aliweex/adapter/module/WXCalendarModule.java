// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXCalendarModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXCalendarModule extends com.taobao.weex.common.WXModule {
}
