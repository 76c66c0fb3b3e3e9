// Stand-in for the IM SDK interface ComputeScrollOffsetOrRangeCallback (com.alibaba.mobileim.fundamental.widget.image.callback.ComputeScrollOffsetOrRangeCallback): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface ComputeScrollOffsetOrRangeCallback {
    int interceptComputeHorizontalScrollOffset();

    int interceptComputeHorizontalScrollRange();

    int interceptComputeVerticalScrollOffset();

    int interceptComputeVerticalScrollRange();
}
