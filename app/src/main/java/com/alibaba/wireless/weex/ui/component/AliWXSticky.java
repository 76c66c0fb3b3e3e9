package com.alibaba.wireless.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The Weex "sticky" component that AliWXSDKEngine registers: a div container, made by the engine
 * with the constructors below. No Java code calls anything else on it.
 */
public class AliWXSticky extends WXDiv {

    public AliWXSticky(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXSticky(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }
}
