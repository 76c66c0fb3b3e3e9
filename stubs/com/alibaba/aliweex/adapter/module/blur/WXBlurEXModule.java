// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.blur.WXBlurEXModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.blur;

public class WXBlurEXModule extends com.taobao.weex.common.WXModule {
}
