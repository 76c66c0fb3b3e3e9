// Stand-in for the IM SDK class RoundedRelativeLayout (com.alibaba.mobileim.fundamental.widget.RoundedRelativeLayout): an IM kit widget over the framework's RelativeLayout; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class RoundedRelativeLayout extends android.widget.RelativeLayout {
    private float strokeWidth;
    private int strokeColor;
    private int radius;

    public RoundedRelativeLayout(android.content.Context context) {
        super(context);
    }

    public RoundedRelativeLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int p0) {
        this.radius = p0;
    }

    public void setStrokeColor(int p0) {
        this.strokeColor = p0;
    }

    public void setStrokeWidth(float p0) {
        this.strokeWidth = p0;
    }
}
