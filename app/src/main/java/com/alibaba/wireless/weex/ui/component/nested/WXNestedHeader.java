package com.alibaba.wireless.weex.ui.component.nested;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "nested-header" Weex container: the header part of a nested-parent page, registered next
 * to WXNestedParent and WXNestedChild. The engine makes it with the constructor below; no Java
 * code calls anything else on it.
 */
public class WXNestedHeader extends WXVContainer {

    public WXNestedHeader(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }
}
