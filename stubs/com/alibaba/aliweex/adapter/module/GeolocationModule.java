// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.GeolocationModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public class GeolocationModule extends com.taobao.weex.common.WXModule {
}
