// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXA: the link component: a div whose click opens its href. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXA extends WXDiv {
    public WXA(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXA(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXA(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXA(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXA(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    public WXA(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent) { super(instance, dom, parent, false); }
}
