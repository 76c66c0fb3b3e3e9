package com.alibaba.wireless.weex.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The Weex component that WeexInitTask registers as "livecard" (the live big card). The engine
 * makes it with the constructor below; no Java code calls anything else on it.
 */
public class TBLiveBigCardWeexComponent extends WXComponent {

    public TBLiveBigCardWeexComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
