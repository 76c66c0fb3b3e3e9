// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.WXListComponent: the Weex list, hosted by a BounceRecyclerView made by generateListView. The engine itself is not here.
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.component.WXVContainer;

import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class WXListComponent extends BasicListComponent<BounceRecyclerView> {
    /** Orientation value of a vertical list. */
    public static final int VERTICAL = 1;

    public WXListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    protected BounceRecyclerView generateListView(android.content.Context context, int orientation) {
        return new BounceRecyclerView(context, 0, orientation);
    }

    @Override
    protected BounceRecyclerView initComponentHostView(android.content.Context context) { return generateListView(context, VERTICAL); }
}
