/*
 * Shows a remaining time as digit pairs for days, hours, minutes and seconds, refreshed once a
 * second. The first setData call records the total in seconds and the wall-clock start, unless
 * setFirstSetTime set a start beforehand. Every later tick recomputes the remaining time from
 * elapsed wall-clock time instead of subtracting one, so late ticks do not accumulate error. Ticks
 * are scheduled only when a listener is set; at zero the listener is told and ticking stops.
 * Detaching pauses a pending tick and reattaching resumes from the recorded start.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class CountDownWidget extends LinearLayout {
    private TextView mDay1;
    private TextView mDay2;
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;

    private TextView mMaohao1;
    private TextView mMaohao2;
    private TextView mTian;

    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;

    public static final int START_COUNT = 0;

    /**
     * Each START_COUNT message reruns setData. Because the start time is already set by then, only
     * the elapsed time decides the new value.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_COUNT:
                    setData(mOriginalData);

                    break;
            }
            return false;
        }
    });
    //记录输入的数据
    private long mOriginalData;
    //记录第一次调用setData的时间
    private long mFirstSetTime;
    private int mDay;
    private int mHour;
    private int mSecond;
    private int mMinute;

    private CountDownListener mOnCountDown;

    public CountDownWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownWidget(Context context) {
        super(context);
        init();
    }

    public CountDownWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.cbu_detail_count_down_widget, this);

        mDay1 = (TextView) findViewById(R.id.day_first);
        mDay2 = (TextView) findViewById(R.id.day_second);
        mHour1 = (TextView) findViewById(R.id.hour_first);
        mHour2 = (TextView) findViewById(R.id.hour_second);
        mMinute1 = (TextView) findViewById(R.id.minute_first);
        mMinute2 = (TextView) findViewById(R.id.minute_second);
        mSecond1 = (TextView) findViewById(R.id.second_first);
        mSecond2 = (TextView) findViewById(R.id.second_second);

        mMaohao1 = (TextView)findViewById(R.id.maohao1);
        mMaohao2 = (TextView)findViewById(R.id.maohao2);
        mTian = (TextView)findViewById(R.id.tian);
    }

    /**
     * Only STYLE_LIGHT changes anything: it removes the digit backgrounds and turns the separators
     * white. Any other value keeps the layout defaults.
     */
    public void setStyle(int style){
        if(style == STYLE_LIGHT){
            mDay1.setBackgroundResource(0);
            mDay2.setBackgroundResource(0);
            mHour1.setBackgroundResource(0);
            mHour2.setBackgroundResource(0);
            mMinute1.setBackgroundResource(0);
            mMinute2.setBackgroundResource(0);
            mSecond1.setBackgroundResource(0);
            mSecond2.setBackgroundResource(0);

            mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
            mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
            mTian.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always measures at exactly 105dip by 20dip.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(105), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20), MeasureSpec.EXACTLY));
    }

    /**
     * A nonzero value here makes setData skip its first-call setup and count from this start time.
     */
    public void setFirstSetTime(long firstSetTime) {
        mFirstSetTime = firstSetTime;
    }

    /**
     * Converts milliseconds to whole seconds, the unit setData and the listener use for the total.
     */
    public void setOriginalTime(long originalTime) {
        mOriginalData = originalTime / 1000;
    }

    /**
     * For example, a first call with 90,061,000 ms stores 90061 s and shows it. A tick 5 s later
     * computes 90061 − 5 = 90056.
     */
    public void setData(long time) {    //毫秒
        long mutilTime = time / 1000;
        long remain;
        if (mFirstSetTime == 0) {
            mOriginalData = mutilTime;
            mFirstSetTime = System.currentTimeMillis();
            remain = mutilTime;
        } else {
            // Elapsed milliseconds are truncated to whole seconds, so 2999 ms counts as 2.
            remain = mOriginalData - (System.currentTimeMillis() - mFirstSetTime) / 1000;
        }

        refreshui(remain);
        // With no listener the value is drawn once and no tick is scheduled, so the display stays
        // frozen.
        if (mOnCountDown != null) {
            if (remain <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData, remain);
                mOnCountDown.onFinish();
                stopCountDown();
            } else {
                mOnCountDown.onCountDownProcess(mOriginalData, remain);
                startCountDown();
            }
        }
    }

    /**
     * Negative remainders show as zeros. Tracing 90061 gives 1 day (86400), leaving 3661, then 1
     * hour, 1 minute and 1 second. The day shows only its second digit, while the others show 01.
     */
    private void refreshui(long remain) {
        remain = remain <= 0 ? 0 : remain;
        mDay = (int) (remain / (3600 * 24));
        remain -= mDay * (3600 * 24);
        mHour = (int) (remain / 3600);
        remain -= mHour * 3600;
        mMinute = (int) (remain / 60);
        remain -= mMinute * 60;
        mSecond = (int) (remain);
        setUIData(mDay, mDay1, false, mDay2);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    public void startCountDown() {
        // Clearing first ensures at most one tick is pending, however often this is called.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
    }

    /**
     * @param data       显示的数字
     * @param showFirst  显示第一位数字
     * @param needFirst  整十为0时是否显示为0
     * @param showSecond 显示第二位数字
     */
    private void setUIData(int data, TextView showFirst, boolean needFirst, TextView showSecond) {
        // Values below 10 either get a leading "0" or have their first view hidden. The first view
        // takes data / 10 whole, so a day count of 123 shows "12" then "3".
        if (data / 10 <= 0) {
            if (needFirst) {
                showFirst.setText("0");
            } else {
                showFirst.setVisibility(View.INVISIBLE);
            }
        } else {
            showFirst.setText(data / 10 + "");
        }
        showSecond.setText(data % 10 + "");
    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    private boolean mPausedByDetach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPausedByDetach) {
            mPausedByDetach = false;
            // Remaining time is recomputed from the stored start, so time spent detached still
            // counts down.
            setData(mOriginalData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses only when a tick is pending, so a finished or never-started countdown is not
        // restarted on reattach.
        if (mHandler.hasMessages(START_COUNT)) {
            mPausedByDetach = true;
            stopCountDown();
        }
        super.onDetachedFromWindow();
    }

    public void setCountDownListener(CountDownListener listener) {
        mOnCountDown = listener;
    }

    /**
     * onCountDownProcess gets the total and remaining seconds on every setData call, including the
     * final call at zero or below. onFinish follows that final call.
     */
    public interface CountDownListener {
        public void onCountDownProcess(long originalTime, long remains);

        public void onFinish();
    }
}
