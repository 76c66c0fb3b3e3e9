// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.BasicListComponent: the base of the Weex list components. The engine itself is not here.
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.component.WXVContainer;

public class BasicListComponent<T extends android.view.ViewGroup> extends WXVContainer<T> {
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public BasicListComponent(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    /** The list's rows are its child components. */
    public int getItemCount() { return getChildCount(); }

    /** Each row is its own view, so a row's type is its position. */
    public int getItemViewType(int position) { return position; }

    /** A holder of the row's component view (made now if need be); an empty frame when the row has no view. */
    public com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        com.taobao.weex.ui.component.WXComponent child = getChild(viewType);
        android.view.View view = null;
        if (child != null) {
            child.createView();
            view = child.getHostView();
        }
        if (view == null) {
            view = new android.widget.FrameLayout(parent.getContext());
        } else if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        return new com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder(view);
    }

    /** The row's view already shows its component, so there is nothing to bind. */
    public void onBindViewHolder(com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder holder, int position) { }
}
