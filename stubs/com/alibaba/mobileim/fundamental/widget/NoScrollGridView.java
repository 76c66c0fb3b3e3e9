// Stand-in for the IM SDK class NoScrollGridView (com.alibaba.mobileim.fundamental.widget.NoScrollGridView): an IM kit widget over the framework's GridView; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class NoScrollGridView extends android.widget.GridView {
    public NoScrollGridView(android.content.Context context) {
        super(context);
    }

    public NoScrollGridView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
