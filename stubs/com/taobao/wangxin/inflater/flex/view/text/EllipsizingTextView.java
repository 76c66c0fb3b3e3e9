// Stand-in for the IM SDK class EllipsizingTextView (com.taobao.wangxin.inflater.flex.view.text.EllipsizingTextView): an IM kit widget over the framework's TextView; values the app sets are kept (only the members that the app calls).
package com.taobao.wangxin.inflater.flex.view.text;

public class EllipsizingTextView extends android.widget.TextView {
    public EllipsizingTextView(android.content.Context context) {
        super(context);
    }

    public EllipsizingTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
