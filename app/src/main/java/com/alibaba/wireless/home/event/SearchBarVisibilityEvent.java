/*
 * Immutable message with one flag that reports the search bar's new visibility.
 */
package com.alibaba.wireless.home.event;

/**
 * 搜索栏可见与否变化
 */
public class SearchBarVisibilityEvent {
    public final boolean visible;

    public SearchBarVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
