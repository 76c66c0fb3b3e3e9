/*
 * EventBus message posted when the selected tab changes, carrying the id of the filter component's
 * root view.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.filterv2;

public class ScrollBackForComponent {
    int viewId;

    public ScrollBackForComponent(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
