// Stand-in for the outside class FilterSurfaceView (com.taobao.av.ui.view, not served): the members that the app calls, with plain default answers.
package com.taobao.av.ui.view;

import android.content.Context;

public class FilterSurfaceView {
    public FilterSurfaceView() {
    }

    public FilterSurfaceView(Context a0, String a1) {
    }

    public void OnStartRecord() {
    }

    public void destroyed() {
    }

    public void setFilter(int a0) {
    }
}
