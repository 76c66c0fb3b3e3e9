package com.alibaba.wireless.weex.ui.component.list;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

/**
 * The app's list component base: its host is an AliBounceRecyclerView (whose inner list is an
 * AliWXRecyclerView, reporting its scroll offsets), kept in {@link #bounceRecyclerView} so
 * subclasses (AliWXListComponent) reach the inner recycler view to change its layout.
 */
public class WXListComponentEx extends WXListComponent {

    /** The host view made by generateListView; null until the host view is built. */
    protected BounceRecyclerView bounceRecyclerView;

    public WXListComponentEx(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public WXListComponentEx(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public WXListComponentEx(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData data) {
        super(instance, parent, isLazy, data);
    }

    /** A linear list in the given orientation; the layout type can be changed later (layoutType). */
    @Override
    protected BounceRecyclerView generateListView(Context context, int orientation) {
        bounceRecyclerView = new AliBounceRecyclerView(context, WXRecyclerView.TYPE_LINEAR_LAYOUT, orientation);
        return bounceRecyclerView;
    }
}
