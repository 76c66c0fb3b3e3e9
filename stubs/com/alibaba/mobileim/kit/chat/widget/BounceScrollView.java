// Stand-in for the IM SDK class BounceScrollView (com.alibaba.mobileim.kit.chat.widget.BounceScrollView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.widget;

public class BounceScrollView extends android.widget.ScrollView {
    private Object scrollViewListener;
    public BounceScrollView(android.content.Context context) {
        super(context);
    }

    public BounceScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {
    }

    public void setScrollViewListener(Object p0) {
        this.scrollViewListener = p0;
    }
}
