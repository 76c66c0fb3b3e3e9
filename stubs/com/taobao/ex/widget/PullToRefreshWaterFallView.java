// Stand-in for the outside class PullToRefreshWaterFallView (com.taobao.ex.widget, not served): the members that the app calls, with plain default answers.
package com.taobao.ex.widget;

import android.content.Context;

public class PullToRefreshWaterFallView {
    public PullToRefreshWaterFallView() {
    }

    public PullToRefreshWaterFallView(Context context, int a1) {
    }
}
