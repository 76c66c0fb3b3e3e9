// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXHeader: a list header cell, which may stick to the top. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXHeader extends com.taobao.weex.ui.component.list.WXCell {
    private boolean sticky;

    public WXHeader(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXHeader(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXHeader(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXHeader(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXHeader(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    public void setSticky(String sticky) { this.sticky = "sticky".equals(sticky) || "true".equals(sticky); }

    public boolean isSticky() { return sticky; }
}
