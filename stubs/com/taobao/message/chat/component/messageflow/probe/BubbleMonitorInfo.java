// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.probe.BubbleMonitorInfo (outside
// code, not in the tree): a message bubble the message flow's probe watches: the message and the view that shows it.
package com.taobao.message.chat.component.messageflow.probe;

import android.view.View;

public class BubbleMonitorInfo<T> {
    public final T t;
    public final View view;

    public BubbleMonitorInfo(T t, View view) {
        this.t = t;
        this.view = view;
    }
}
