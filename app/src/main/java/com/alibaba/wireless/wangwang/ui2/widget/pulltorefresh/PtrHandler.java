package com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import android.view.View;

/**
 * Callback pair for a pull-to-refresh frame: a gate deciding whether a pull may start, then the
 * refresh start itself.
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     */
    public void onRefreshBegin(final PtrFrameLayout frame);
}
