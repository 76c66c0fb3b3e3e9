// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.SimpleListComponent: a plain Weex list, hosted by a BounceRecyclerView. The engine itself is not here.
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.component.WXVContainer;

import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class SimpleListComponent extends BasicListComponent<BounceRecyclerView> {
    public SimpleListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public SimpleListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public SimpleListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public SimpleListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public SimpleListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    @Override
    protected BounceRecyclerView initComponentHostView(android.content.Context context) { return new BounceRecyclerView(context, 0, WXListComponent.VERTICAL); }
}
