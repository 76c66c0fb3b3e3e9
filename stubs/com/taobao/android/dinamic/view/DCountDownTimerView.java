// Stand-in for the Dinamic (first-generation template) SDK class DCountDownTimerView: a count-down
// view with hour, minute and second text views (and a "see more" view shown when it has ended),
// ticked once a second by its HandlerTimer; only what the app calls.
package com.taobao.android.dinamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DCountDownTimerView extends FrameLayout {

    private TextView hour;
    private TextView minute;
    private TextView second;
    private TextView seeMoreView;
    private HandlerTimer timer;
    private long futureTime;

    public DCountDownTimerView(Context context) {
        super(context);
        init(context);
    }

    public DCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        hour = new TextView(context);
        minute = new TextView(context);
        second = new TextView(context);
        row.addView(hour);
        row.addView(colon(context));
        row.addView(minute);
        row.addView(colon(context));
        row.addView(second);
        addView(row);
        seeMoreView = new TextView(context);
        seeMoreView.setVisibility(View.GONE);
        addView(seeMoreView);
    }

    private static TextView colon(Context context) {
        TextView colon = new TextView(context);
        colon.setText(":");
        return colon;
    }

    public TextView getHour() { return hour; }

    public TextView getMinute() { return minute; }

    public TextView getSecond() { return second; }

    public View getSeeMoreView() { return seeMoreView; }

    /** Milliseconds left until the end time; 0 or less once it has passed (or none was set). */
    public long getLastTime() { return futureTime - System.currentTimeMillis(); }

    /** The timer that refreshes the view once a second while started. */
    public HandlerTimer getTimer() {
        if (timer == null) {
            timer = new HandlerTimer(1000, new Runnable() {
                @Override
                public void run() {
                    updateCountDownViewTime();
                }
            });
        }
        return timer;
    }

    /** Shows the time left as hh:mm:ss, or the "see more" view once it has ended. */
    public void updateCountDownViewTime() {
        long left = getLastTime();
        if (left <= 0) {
            seeMoreView.setVisibility(View.VISIBLE);
            getTimer().b();
            return;
        }
        long h = left / 3600000;
        long m = left % 3600000 / 60000;
        long s = left % 60000 / 1000;
        hour.setText(h < 10 ? "0" + h : String.valueOf(h));
        minute.setText(m < 10 ? "0" + m : String.valueOf(m));
        second.setText(s < 10 ? "0" + s : String.valueOf(s));
        seeMoreView.setVisibility(View.GONE);
    }
}
