// Stand-in for the IM SDK interface OnScrollChangedListener (com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

public interface OnScrollChangedListener {
    void onScrollChanged(android.view.View v, int left, int top, int oldLeft, int oldTop);
}
