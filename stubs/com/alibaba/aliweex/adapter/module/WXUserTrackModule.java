// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.WXUserTrackModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class WXUserTrackModule extends com.taobao.weex.common.WXModule {
}
