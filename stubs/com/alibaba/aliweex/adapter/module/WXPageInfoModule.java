// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXPageInfoModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXPageInfoModule extends com.taobao.weex.common.WXModule {
}
