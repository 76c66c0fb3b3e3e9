// Stand-in for the IM SDK class EllipsizingTextView (com.alibaba.mobileim.fundamental.widget.EllipsizingTextView): an IM kit widget over the framework's TextView; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class EllipsizingTextView extends android.widget.TextView {
    public EllipsizingTextView(android.content.Context context) {
        super(context);
    }

    public EllipsizingTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
