// Stand-in for the IM SDK class DummyHeadListView (com.alibaba.mobileim.fundamental.widget.DummyHeadListView): an IM kit widget over the framework's ListView; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class DummyHeadListView extends android.widget.ListView {
    public DummyHeadListView(android.content.Context context) {
        super(context);
    }

    public DummyHeadListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
