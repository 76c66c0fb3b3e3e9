package com.alibaba.wireless.v5.newhome.component.headstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown text ("HH:mm:ss") to an end time read against the server clock. It ticks once a second
 * on the main thread, reports every tick to its listener and stops at 0.
 */
public class RapidTimer extends TextView implements ITimer {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountListener countListener;
    private long endMillis;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(endMillis - TimeStampManager.getServerTime(), 0);
            setText(format(left));
            if (countListener != null) {
                countListener.onTick(left);
            }
            running = left > 0;
            if (left > 0) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public RapidTimer(Context context) {
        super(context);
    }

    public RapidTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void listener(CountListener listener) {
        this.countListener = listener;
    }

    /**
     * An empty or unparsable end time counts as already reached, so the timer shows 00:00:00 and
     * reports 0 once.
     */
    @Override
    public void countTime(String endTime) {
        handler.removeCallbacks(tick);
        long end = TimeStampManager.getServerTime();
        if (!TextUtils.isEmpty(endTime)) {
            try {
                Date date = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(endTime);
                end = date.getTime();
            } catch (ParseException e) {
                // keeps now as the end
            }
        }
        endMillis = end;
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
