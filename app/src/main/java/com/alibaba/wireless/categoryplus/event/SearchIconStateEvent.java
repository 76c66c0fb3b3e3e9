/*
 * The constructor writes to a static field, so the most recently created event sets the value that
 * every reader sees.
 */
package com.alibaba.wireless.categoryplus.event;

public class SearchIconStateEvent {
    public static boolean isShow;

    public SearchIconStateEvent(boolean isShow) {
        SearchIconStateEvent.isShow = isShow;
    }
}
