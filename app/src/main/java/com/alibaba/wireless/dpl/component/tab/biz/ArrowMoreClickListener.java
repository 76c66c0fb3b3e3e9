/*
 * Handles a tap on the overflow arrow by building the container's popup on first use, showing it
 * over the arrow, then scheduling the shadow fade-in.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 箭头点击事件
 */
public final class ArrowMoreClickListener implements View.OnClickListener {
    public final DPLTabContainer tabContainer;

    public ArrowMoreClickListener(DPLTabContainer tabContainer) {
        this.tabContainer = tabContainer;
    }

    @Override
    public void onClick(View v) {
        tabContainer.initPopDisplayView();
        // Offsetting by minus the arrow's height puts the popup's top at the arrow's top.
        tabContainer.mPopupWindow.showAsDropDown(v, 0, -v.getHeight());
        // The fade-in runs on the main thread 300 ms after the popup is shown.
        new Handler(Looper.getMainLooper()).postDelayed(new ShadowFadeInRunnable(this), 300L);
    }
}
