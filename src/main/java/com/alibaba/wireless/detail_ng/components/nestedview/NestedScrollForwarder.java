package com.alibaba.wireless.detail_ng.components.nestedview;

import android.view.View;

import com.alibaba.wireless.home.v9.widgetNode.DXCBUScrollerLayoutWidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXSpringNoScrollerRecyclerView;

/**
 * Relays callbacks to a target whose type depends on the callback, so each cast fails unless the
 * target has the matching type.
 */
public final class NestedScrollForwarder implements ODNestedScrollLayout.onScrollListener, DXSpringNoScrollerRecyclerView.OnOverScrollStateListener {
    public final Object target;

    public NestedScrollForwarder(Object target2) {
        this.target = target2;
    }

    @Override
    public final void onStateChanged(View view, boolean z) {
        DXCBUScrollerLayoutWidgetNode.handleOverScrollState((DXCBUScrollerLayoutWidgetNode) this.target, view, z);
    }

    @Override
    public final void onScroll(int i, int i2) {
        NestedViewManager.addScrollOffset((NestedViewManager) this.target, i, i2);
    }
}
