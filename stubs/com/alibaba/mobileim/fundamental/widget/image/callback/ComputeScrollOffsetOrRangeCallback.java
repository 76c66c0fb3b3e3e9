// Stand-in for the IM SDK interface ComputeScrollOffsetOrRangeCallback (com.alibaba.mobileim.fundamental.widget.image.callback.ComputeScrollOffsetOrRangeCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface ComputeScrollOffsetOrRangeCallback {
    int interceptComputeHorizontalScrollOffset();

    int interceptComputeHorizontalScrollRange();

    int interceptComputeVerticalScrollOffset();

    int interceptComputeVerticalScrollRange();
}
