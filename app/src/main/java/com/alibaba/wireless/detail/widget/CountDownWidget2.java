/*
 * Shows a days, hours, minutes and seconds countdown as a fixed-height horizontal row of
 * single-digit TextViews, updated by one-second Handler ticks. The first setData call records the
 * remaining seconds and the wall-clock start time. Each later tick works out the remaining time
 * from the real time elapsed since that start, not by subtracting one per tick, so late messages
 * do not add drift. A tick schedules the next one only while a listener is set and time remains.
 * Detaching from the window cancels the pending tick, and reattaching restarts it.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class CountDownWidget2 extends LinearLayout {
    /**
     * mOriginalData holds seconds, not milliseconds, and mFirstSetTime holds the wall-clock
     * millisecond time of the first setData call; zero means not started yet.
     */
    private long mOriginalData, mFirstSetTime;
    private int mDay, mHour, mMinute, mSecond;
    private TextView mDay1, mDay2;
    private TextView mHour1, mHour2;
    private TextView mMinute1, mMinute2;
    private TextView mSecond1, mSecond2;
    private TextView mTian, mMaohao1, mMaohao2;
    public static final int START_COUNT = 0;
    private CountDownListener mOnCountDown;
    private boolean mPausedOnDetach;
    /**
     * Each START_COUNT message runs one tick. Returning false also lets the Handler's own
     * handleMessage run, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == START_COUNT) {
                // Once mFirstSetTime is nonzero, setData ignores the value of its argument, so
                // passing a seconds value into a milliseconds parameter does not change the
                // result.
                setData(mOriginalData);
            }
            return false;
        }
    });
    public CountDownWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownWidget2(Context context) {
        super(context);
        init();
    }

    public CountDownWidget2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.cbu_detail_count_down_widget_2, this);
        mDay1 = findViewById(R.id.day_first);
        mDay2 = findViewById(R.id.day_second);
        mHour1 = findViewById(R.id.hour_first);
        mHour2 = findViewById(R.id.hour_second);
        mMinute1 = findViewById(R.id.minute_first);
        mMinute2 = findViewById(R.id.minute_second);
        mSecond1 = findViewById(R.id.second_first);
        mSecond2 = findViewById(R.id.second_second);
        mMaohao1 = findViewById(R.id.maohao1);
        mMaohao2 = findViewById(R.id.maohao2);
        mTian = findViewById(R.id.tian);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with exactly 20dp, so the row keeps that height
        // under any parent layout.
        int heightSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * 设置第一次开始倒计时的时间,毫秒
     *
     * @param mFirstSetTime
     */
    public void setFirstSetTime(long mFirstSetTime) {
        this.mFirstSetTime = mFirstSetTime;
    }

    /**
     * 设置第一次的时间
     *
     * @param originalTime
     */
    public void setOriginalTime(long originalTime) {
        // Takes milliseconds and stores whole seconds. It only affects ticks if mFirstSetTime was
        // also set to nonzero before setData runs.
        this.mOriginalData = originalTime / 1000;
    }

    /**
     * 每次开启倒计时调用的函数
     *
     * @param data 毫秒
     */
    public void setData(long data) {
        long newData = data / 1000;
        // On the first call, the argument becomes the baseline. After that, remaining equals
        // baseline minus whole seconds elapsed; for example, a baseline of 120 s and 3.4 s elapsed
        // gives 117.
        if (mFirstSetTime == 0) {
            this.mOriginalData = newData;
            mFirstSetTime = System.currentTimeMillis();
        } else {
            long time = (System.currentTimeMillis() - mFirstSetTime) / 1000;
            newData = mOriginalData - time;
        }
        refreshui(newData);
        // Without a listener, the widget draws once and never schedules a tick.
        if (mOnCountDown != null) {
            if (newData <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData, newData);
                mOnCountDown.onFinish();
                stopCountDown();
            } else {
                mOnCountDown.onCountDownProcess(mOriginalData, newData);
                startCountDown();
            }
        }
    }

    private void refreshui(long newData) {
        // Negative remaining time is shown as all zeros instead of negative digits.
        if (newData <= 0) {
            newData = 0;
        }
        // For example, 90061 s gives 1 day, leaving 3661 s, then 1 hour, leaving 61 s, then 1
        // minute and 1 second.
        mDay = (int) (newData / (60 * 60 * 24));                 // 天
        long leave1 = (newData - mDay * 24 * 60 * 60);           // 结余秒
        mHour = (int) (leave1 / (60 * 60));
        long leave2 = leave1 - mHour * (60 * 60);
        mMinute = (int) leave2 / 60;
        mSecond = (int) (leave2 - mMinute * 60);
        // Only the day tens digit may be hidden; the hour, minute and second tens digits always
        // show, with a leading 0.
        setUIData(mDay, mDay1, false, mDay2);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    public void startCountDown() {
        // Any pending tick is removed first, so at most one tick is ever queued.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
    }

    private void setUIData(int data, TextView first, boolean isAlw, TextView second) {
        // A value of 7 gives tens 0 and ones 7. A day count of 123 would put 12 in the first view,
        // because the tens value is not limited to one digit.
        int shiwei = data / 10;
        if (shiwei <= 0) {
            if (isAlw) {
                first.setText("0");
            } else {
                // INVISIBLE keeps the view's space in the row, so the layout does not shift when
                // the day count has one digit.
                first.setVisibility(View.INVISIBLE);
            }
        } else {
            first.setText("" + shiwei);
        }
        second.setText("" + (data % 10));
    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPausedOnDetach) {
            mPausedOnDetach = false;
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This is read before stopCountDown clears the queue, so only a countdown that was
        // actually running gets resumed when the view is attached again.
        mPausedOnDetach = mHandler.hasMessages(START_COUNT);
        stopCountDown();
        super.onDetachedFromWindow();
    }

    public void setCountDownListener(CountDownListener countDown) {
        mOnCountDown = countDown;
    }

    //获取倒计时回调
    public interface CountDownListener {
        /**
         * @param originalData 第一次初识时间
         * @param newData      处理过的第一次传入过来的时间现还剩下的时间
         */
        void onCountDownProcess(long originalData, long newData);

        /**
         * Called when a tick computes a remaining time of 0 or less, right after
         * onCountDownProcess with that value. No further tick is scheduled after it.
         */
        void onFinish();
    }

    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;
}
