// Stand-in for the message SDK class com.taobao.message.zhouyi.base.ZyFeatureView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZyFeatureView {
    public ZyFeatureView() {
    }
    public ZyFeatureView(Context p0, AttributeSet p1) {
    }
    public ZyFeatureView(Context p0, AttributeSet p1, int p2) {
    }
    public ZyFeatureView(Activity p0) {
    }
    public ZyFeatureView(Context p0, int p1) {
    }
    public View inflate() { return null; }
    public void onCreateInflateView() { }
}
