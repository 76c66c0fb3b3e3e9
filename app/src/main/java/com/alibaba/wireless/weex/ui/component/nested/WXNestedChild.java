/*
 * List component with an active property. When active is set true, it finds the enclosing
 * WXCoordinatorLayout in the view hierarchy and registers itself with that layout's WXNestedParent
 * through holdActiveChild. Its list view is generated with nested scrolling switched on for the
 * swipe layout.
 */
package com.alibaba.wireless.weex.ui.component.nested;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

public class WXNestedChild extends WXListComponent {

    private static final String PROP_ACTIVE = "active";

    private boolean isActive;

    public WXNestedChild(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(final String key, final Object param) {
        // The active key is handled here and not passed to the superclass, with false given to
        // WXUtils as the default.
        if (PROP_ACTIVE.equals(key)) {
            setActive(WXUtils.getBoolean(param, false));
            return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = PROP_ACTIVE)
    private void setActive(boolean active) {
        isActive = active;

        // Setting false only clears the flag; the parent is not told.
        if (isActive) {
            WXNestedParent parent = findParent();
            if (parent != null) {
                parent.holdActiveChild(this);
            }
        }
    }

    /**
     * Walks up from the host view and stops at the first WXCoordinatorLayout. Returns null if the
     * host is not created yet or the chain reaches a parent that is not a ViewGroup.
     */
    private WXNestedParent findParent() {
        ViewParent viewParent = getHostView();
        while (viewParent != null) {
            if (viewParent instanceof WXCoordinatorLayout) {
                WXCoordinatorLayout coordinatorLayout = (WXCoordinatorLayout) viewParent;
                return coordinatorLayout.getComponent();
            }
            viewParent = viewParent.getParent();
            if (!(viewParent instanceof ViewGroup)) {
                break;
            }
        }
        return null;
    }

    @Override
    protected BounceRecyclerView generateListView(Context context, int orientation) {
        BounceRecyclerView recyclerView = super.generateListView(context, orientation);
        if( recyclerView.getSwipeLayout() != null ) {
            try {
                recyclerView.getSwipeLayout().setNestedScrollingEnabled(true);
            } catch (Throwable e) {
                WXLogUtils.e(e.getMessage());
                // Debuggable builds rethrow so the failure surfaces; other builds only log it.
                if (WXEnvironment.isApkDebugable()) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
        return recyclerView;
    }
}
