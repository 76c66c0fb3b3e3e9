/*
 * Count-down view that splits the remaining milliseconds into two-digit hour, minute and second
 * texts. Once the time is up or too large to show, it hides the digits, shows the see-more view
 * and tells the registered listener. init looks up the digit container after the superclass
 * constructor has run; if the container is not found, updateCountDownViewTime does nothing.
 */
package com.alibaba.wireless.roc.pelrito;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.taobao.android.dinamic.view.DCountDownTimerView;

public class D1688CountDownTimerView extends DCountDownTimerView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set through setCountDownChangeListener; while it is null, the end state is shown without a
     * callback.
     */
    private OnCountDownChangeListener countDownChangeListener;

    private View countDownTimerContainer;

    public D1688CountDownTimerView(Context context) {
        super(context);
        init();
    }

    public D1688CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public D1688CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        countDownTimerContainer = findViewById(R.id.count_down_timer_view_container);
    }

    public void setCountDownChangeListener(OnCountDownChangeListener countDownChangeListener) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, countDownChangeListener});
            return;
        }
        this.countDownChangeListener = countDownChangeListener;
    }

    @Override
    public void updateCountDownViewTime() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (countDownTimerContainer == null) {
            return;
        }
        // Example: 3,723,000 ms gives hour 1, minute 2 and second 3, shown as "01", "02" and "03".
        long lastTime = getLastTime();
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (lastTime > 0) {
            hour = lastTime / (60 * 60 * 1000);
            minute = (lastTime - hour * (60 * 60 * 1000)) / (60 * 1000);
            second = (lastTime - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
        }
        // Less than a full second left (say 500 ms), zero, a negative value, or 100 hours or more
        // all take this branch. The listener is called, with the raw lastTime, on every update
        // that lands here.
        if (hour > 99 || minute > 60 || second > 60 || (hour == 0 && minute == 0 && second ==0)) {
            countDownTimerContainer.setVisibility(View.GONE);
            getSeeMoreView().setVisibility(View.VISIBLE);
            if (countDownChangeListener != null) {
                countDownChangeListener.onCountDownChanged(this, lastTime);
            }
            getTimer().b();// 倒计时结束，关闭倒计时
            return;
        }

        // hour is at most 99 by this point, so two digits are enough for it.
        int nHour1 = (int)(hour / 10);
        int nHour2 = (int)(hour % 10);
        int nMinute1 = (int)(minute / 10);
        int nMinute2 = (int)(minute % 10);
        int nSecond1 = (int)(second / 10);
        int nSecond2 = (int)(second % 10);

        getHour().setText("" + nHour1 + nHour2);
        getMinute().setText("" + nMinute1 + nMinute2);
        getSecond().setText("" + nSecond1 + nSecond2);
        countDownTimerContainer.setVisibility(View.VISIBLE);
        getSeeMoreView().setVisibility(View.GONE);
    }

    /**
     * Called from updateCountDownViewTime when the countdown ends or cannot be shown.
     */
    public interface OnCountDownChangeListener {
        void onCountDownChanged(View countDownView, long lastTime);
    }
}
