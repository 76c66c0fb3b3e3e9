// Stand-in for the message SDK interface com.taobao.message.container.common.layout.MDCLayout (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layout;

import android.view.View;
import android.view.ViewGroup;

public interface MDCLayout<T> {
    void addView(String layoutParams, View target, ViewGroup rootView);
    void addView(T p0, View p1, ViewGroup p2);
    String getStyleType();
}
