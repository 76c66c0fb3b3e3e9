// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXSwitch: the switch component, hosted by a WXSwitchView. The engine itself is not here.
package com.taobao.weex.ui.component;

import com.taobao.weex.ui.view.WXSwitchView;

public class WXSwitch extends WXComponent<WXSwitchView> {
    public WXSwitch(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXSwitch(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXSwitch(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXSwitch(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXSwitch(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    @Override
    protected WXSwitchView initComponentHostView(android.content.Context context) { return new WXSwitchView(context); }
}
