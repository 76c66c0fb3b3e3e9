// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.BasicListComponent: the base of the Weex list components. The engine itself is not here.
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.component.WXVContainer;

public class BasicListComponent<T extends android.view.ViewGroup> extends WXVContainer<T> {
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }
}
