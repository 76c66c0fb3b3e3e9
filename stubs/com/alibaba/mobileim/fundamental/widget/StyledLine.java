// Stand-in for the IM SDK class StyledLine (com.alibaba.mobileim.fundamental.widget.StyledLine): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class StyledLine extends android.view.View {
    private int orientation;
    private int style;
    private int color;

    public StyledLine(android.content.Context context) {
        super(context);
    }

    public StyledLine(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int p0) {
        this.orientation = p0;
    }

    public void setStyle(int p0) {
        this.style = p0;
    }

    public void setColor(int p0) {
        this.color = p0;
    }
}
