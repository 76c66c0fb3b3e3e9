// Stand-in for the IM SDK class SectorProgressWheel (com.alibaba.mobileim.fundamental.widget.SectorProgressWheel): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class SectorProgressWheel extends android.view.View {
    private float progress;

    public SectorProgressWheel(android.content.Context context) {
        super(context);
    }

    public SectorProgressWheel(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float p0) {
        this.progress = p0;
    }
}
