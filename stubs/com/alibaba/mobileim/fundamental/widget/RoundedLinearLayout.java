// Stand-in for the IM SDK class RoundedLinearLayout (com.alibaba.mobileim.fundamental.widget.RoundedLinearLayout): an IM kit widget over the framework's LinearLayout; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class RoundedLinearLayout extends android.widget.LinearLayout {
    private int radius;
    private int strokeColor;
    private int strokeWidth;

    public RoundedLinearLayout(android.content.Context context) {
        super(context);
    }

    public RoundedLinearLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int p0) {
        this.radius = p0;
    }

    public void setStrokeColor(int p0) {
        this.strokeColor = p0;
    }

    public void setStrokeWidth(int p0) {
        this.strokeWidth = p0;
    }
}
