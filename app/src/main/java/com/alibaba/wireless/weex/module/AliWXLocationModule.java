package com.alibaba.wireless.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * The Weex module that AliWXSDKEngine registers under "location". Scripts call a module's methods;
 * no Java code calls any here, so the class carries only what registration needs.
 */
public class AliWXLocationModule extends WXModule {
}
