// Stand-in for the Dinamic (first-generation template) SDK class DCountDownTimerView: only what the app calls.
package com.taobao.android.dinamic.view;

public class DCountDownTimerView extends android.widget.FrameLayout {
    public DCountDownTimerView(android.content.Context context) {
        super(context);
    }

    public DCountDownTimerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DCountDownTimerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object getHour() { return null; }
    public long getLastTime() { return 0; }
    public Object getMinute() { return null; }
    public Object getSecond() { return null; }
    public android.view.View getSeeMoreView() { return null; }
    public Object getTimer() { return null; }
    public void updateCountDownViewTime() { }
}
