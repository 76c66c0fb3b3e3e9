package com.alibaba.wireless.weex.ui.component.nested;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "nested-parent" Weex container. Its host view is a WXCoordinatorLayout that knows this
 * component, so a WXNestedChild inside it finds it by walking up its views; the child that is
 * set active hands itself over with holdActiveChild.
 */
public class WXNestedParent extends WXVContainer<WXCoordinatorLayout> {

    /** The nested list last set active; null until one is. */
    private WXNestedChild mActiveChild;

    public WXNestedParent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXCoordinatorLayout initComponentHostView(Context context) {
        WXCoordinatorLayout layout = new WXCoordinatorLayout(context);
        layout.holdComponent(this);
        return layout;
    }

    /** Keeps the child that became active, in place of the one held before. */
    public void holdActiveChild(WXNestedChild child) {
        mActiveChild = child;
    }
}
