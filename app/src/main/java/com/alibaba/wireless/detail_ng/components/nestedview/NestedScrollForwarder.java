/*
 * Forwards each over-scroll state change from a list to its scroller node by passing the view and
 * flag to a static update method on the node's class.
 */
package com.alibaba.wireless.detail_ng.components.nestedview;

import android.view.View;

import com.alibaba.wireless.home.v9.widgetNode.DXCBUScrollerLayoutWidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXSpringNoScrollerRecyclerView;

/**
 * Relays the list's over-scroll state to the scroller node that owns it.
 */
public final class NestedScrollForwarder implements DXSpringNoScrollerRecyclerView.OnOverScrollStateListener {
    /**
     * Must be a DXCBUScrollerLayoutWidgetNode; the cast happens only when a state change arrives,
     * not at construction.
     */
    public final Object target;

    public NestedScrollForwarder(Object target2) {
        this.target = target2;
    }

    @Override
    public final void onStateChanged(View view, boolean z) {
        DXCBUScrollerLayoutWidgetNode.updateTopMoreAreaAlphaFor((DXCBUScrollerLayoutWidgetNode) this.target, view, z);
    }
}
