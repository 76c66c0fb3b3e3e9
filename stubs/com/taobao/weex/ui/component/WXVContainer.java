// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXVContainer: a component that holds child components in its host view group; it keeps them in order. The engine itself is not here.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXVContainer(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXVContainer(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXVContainer(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXVContainer(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    public int getChildCount() { return mChildren.size(); }

    public WXComponent getChild(int index) { return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null; }

    public int indexOf(WXComponent child) { return mChildren.indexOf(child); }

    public void addChild(WXComponent child) { addChild(child, -1); }

    /** Adds the child at the index (or last); its view goes into this host view once both exist. */
    public void addChild(WXComponent child, int index) {
        if (child == null) return;
        if (index < 0 || index > mChildren.size()) mChildren.add(child); else mChildren.add(index, child);
        T host = getHostView();
        View v = child.getHostView();
        if (host != null && v != null && v.getParent() == null) {
            int at = mChildren.indexOf(child);
            host.addView(v, Math.min(at, host.getChildCount()));
        }
    }

    public void remove(WXComponent child, boolean destroy) {
        if (child == null || !mChildren.remove(child)) return;
        T host = getHostView();
        if (host != null && child.getHostView() != null) host.removeView(child.getHostView());
        if (destroy) child.destroy();
    }

    public ViewGroup getRealView() { return getHostView(); }

    public int getLayoutTopOffsetForSibling() { return 0; }

    public void onRefresh() { }

    public void onPullDistance(int distance) { }

    public void onRefreshStateChanged(Object from, Object to) { }

    @Override
    public void destroy() {
        for (WXComponent c : new ArrayList<>(mChildren)) c.destroy();
        mChildren.clear();
        super.destroy();
    }
}
