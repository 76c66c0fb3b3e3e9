// Stand-in for the IM SDK class ProgressWheel (com.alibaba.mobileim.fundamental.widget.ProgressWheel): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class ProgressWheel extends android.view.View {
    private int barLength;
    private int barWidth;
    private int rimWidth;
    private int spinSpeed;
    private String text;
    private int textColor;
    private int progress;
    private int barColor;
    private int circleColor;
    private int rimColor;

    public ProgressWheel(android.content.Context context) {
        super(context);
    }

    public ProgressWheel(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarLength(int p0) {
        this.barLength = p0;
    }

    public void setBarWidth(int p0) {
        this.barWidth = p0;
    }

    public void setRimWidth(int p0) {
        this.rimWidth = p0;
    }

    public void setSpinSpeed(int p0) {
        this.spinSpeed = p0;
    }

    public void setText(String p0) {
        this.text = p0;
    }

    public void setTextColor(int p0) {
        this.textColor = p0;
    }

    public void setProgress(int p0) {
        this.progress = p0;
    }

    public void setBarColor(int p0) {
        this.barColor = p0;
    }

    public void setCircleColor(int p0) {
        this.circleColor = p0;
    }

    public void setRimColor(int p0) {
        this.rimColor = p0;
    }
}
