// Stand-in for the IM SDK interface OnScrollChangedListener (com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.taobao.wangxin.inflater.flex.view.box;

public interface OnScrollChangedListener {
    void onScrollChanged(android.view.View scrollView, int l, int t, int old_l, int old_t);
}
