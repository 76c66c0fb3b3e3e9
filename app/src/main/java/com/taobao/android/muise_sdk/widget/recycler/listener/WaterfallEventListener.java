/*
 * Callbacks a waterfall list view uses to report sticky state changes, scroll position and
 * reaching the end.
 */
package com.taobao.android.muise_sdk.widget.recycler.listener;

public interface WaterfallEventListener {

    /**
     * callback when sticky status changed
     */
    void onStickyChange(int index, boolean isSticky);

    void onScroll(int x, int y);

    void onEndReached();
}
