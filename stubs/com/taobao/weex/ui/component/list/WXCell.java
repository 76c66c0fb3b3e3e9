// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.WXCell: one cell of a Weex list, hosted by a WXFrameLayout. The engine itself is not here.
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.component.WXVContainer;

public class WXCell extends WXVContainer<com.taobao.weex.ui.view.WXFrameLayout> {
    public WXCell(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXCell(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXCell(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXCell(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXCell(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    @Override
    protected com.taobao.weex.ui.view.WXFrameLayout initComponentHostView(android.content.Context context) { return new com.taobao.weex.ui.view.WXFrameLayout(context); }
}
