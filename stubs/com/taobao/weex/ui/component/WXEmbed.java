// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXEmbed: a component that shows another Weex page (by its src) in a frame layout. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXEmbed extends WXDiv {
    private String src;

    public WXEmbed(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXEmbed(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXEmbed(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXEmbed(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXEmbed(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    public void setSrc(String src) { this.src = src; }

    public String getSrc() { return src; }
}
