// Stand-in for the IM SDK interface ComputeScrollOffsetOrRangeCallback (com.alibaba.mobileim.fundamental.widget.image.callback.ComputeScrollOffsetOrRangeCallback): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface ComputeScrollOffsetOrRangeCallback {
    default <T> T interceptComputeHorizontalScrollOffset() {
        return null;
    }

    default <T> T interceptComputeHorizontalScrollRange() {
        return null;
    }

    default <T> T interceptComputeVerticalScrollOffset() {
        return null;
    }

    default <T> T interceptComputeVerticalScrollRange() {
        return null;
    }
}
