/*
 * Shows a remaining time as HH:MM:SS in six digit text views and ticks it once a second. setData
 * works out the seconds left, from its argument on the first call or from wall-clock time elapsed
 * since mFirstSetTime afterwards, redraws the digits and, when a listener is set, reports progress
 * and then either schedules the next tick through mHandler or finishes. Each tick calls setData
 * again, so the loop runs until time reaches zero, stopCountDown is called or the view is
 * detached, which also drops the listener.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

/**
 * 时:分:秒 倒计时控件
 */
public class LiveMarketingCountDownView extends LinearLayout {

    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;
    private TextView mMaohao1;
    private TextView mMaohao2;

    public final static int STYLE_LIGHT = 0;
    public final static int STYLE_DARK = 1;

    /**
     * The day part is computed in refreshui and subtracted out, so only the hour within the day
     * reaches the display.
     */
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private CountDownListener mOnCountDown;

    public static final int START_COUNT = 0;
    /**
     * Wall-clock millis of the start; zero means setData has not seeded it yet, and
     * setFirstSetTime can preset it.
     */
    private long mFirstSetTime;

    /**
     * Total countdown length in seconds that elapsed time is subtracted from; also passed as the
     * first argument of onCountDownProcess.
     */
    private long mOriginalData;

    public LiveMarketingCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveMarketingCountDownView(Context context) {
        super(context);
        init();
    }

    public LiveMarketingCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(0x15);
        inflate(getContext(), R.layout.live_marketing_count_down_widget, this);
        mHour1 = (TextView) findViewById(R.id.hour_first);
        mHour2 = (TextView) findViewById(R.id.hour_second);
        mMinute1 = (TextView) findViewById(R.id.minute_first);
        mMinute2 = (TextView) findViewById(R.id.minute_second);
        mSecond1 = (TextView) findViewById(R.id.second_first);
        mSecond2 = (TextView) findViewById(R.id.second_second);
        mMaohao1 = (TextView) findViewById(R.id.maohao1);
        mMaohao2 = (TextView) findViewById(R.id.maohao2);

        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void setStyle(int style){
        if (style == STYLE_LIGHT){
            mHour1.setBackgroundResource(0);
            mHour2.setBackgroundResource(0);
            mMinute1.setBackgroundResource(0);
            mMinute2.setBackgroundResource(0);
            mSecond1.setBackgroundResource(0);
            mSecond2.setBackgroundResource(0);
            mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
            mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 20dp whatever the parent asks for, while the width is
        // measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20), MeasureSpec.EXACTLY));
    }

    public void setFirstSetTime(long time){
        this.mFirstSetTime = time;
    }

    public void setOriginalTime(long time){
        // Stores whole seconds: 90000 ms becomes 90.
        this.mOriginalData = time/1000;
    }

    /**
     * time - 毫秒
     * @param time
     */
    public void setData(long time) {
        long nowTime = time;
        long xxTime;
        // First call: the argument in ms seeds both the total (90000 ms gives 90 s) and the start
        // time. Later calls, including ticks that pass mOriginalData, ignore the argument and use
        // 90 minus whole seconds elapsed, so a late tick does not make the display drift.
        if (mFirstSetTime == 0) {
            xxTime = nowTime / 1000;
            mOriginalData = xxTime;
            mFirstSetTime = System.currentTimeMillis();
        } else {
            xxTime = (System.currentTimeMillis() - mFirstSetTime) / 1000;
            xxTime = mOriginalData - xxTime;
        }
        refreshui(xxTime);

        if (mOnCountDown != null) {

            // On expiry the final value, which may be negative, is reported before onFinish, while
            // the digits already show 00:00:00 because refreshui clamps at zero.
            if (xxTime <= 0) { // 小于等于0,说明过期了
                mOnCountDown.onCountDownProcess(mOriginalData, xxTime);
                mOnCountDown.onFinish();
                stopCountDown();
            } else {
                mOnCountDown.onCountDownProcess(mOriginalData, xxTime);
                // Ticks are scheduled here only while a listener is set; without one the caller
                // must call startCountDown itself.
                startCountDown();
            }
        }
    }

    public void setTextSize(String textSize){
        if(!TextUtils.isEmpty(textSize)){
            int fontSize = ScreenTool.getPx(AppUtil.getApplication(),textSize,-1);
            // -1 is the default handed to getPx, so it marks a size string that could not be
            // converted, and every text view then falls back to 11dip.
            if (fontSize == -1 ) {
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }else{
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        }

    }


    private void refreshui(long xxtime) {
        if (xxtime <= 0) {
            xxtime = 0;
        }
        // Splits seconds into days, hours, minutes and seconds: 90061 gives 1 day with 3661 left,
        // so 1 hour, 1 minute and 1 second, shown as 01:01:01.
        mDay = (int) (xxtime / (24 * 3600));
        mHour = (int) ((xxtime - mDay * 86400) / 3600);
        mMinute = (int) ((xxtime - mDay * 86400 - mHour * 3600) / 60);
        mSecond = (int) (xxtime - mDay * 86400 - mHour * 3600 - mMinute * 60);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    /**
     * Tick loop on the thread that created the view: each START_COUNT message re-enters setData,
     * which queues the next one.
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

    public void startCountDown() {
        // Removing any pending tick first keeps at most one START_COUNT queued, so repeated calls
        // do not speed up the clock.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
    }

    private void setDay(int data, TextView day1) {
        if (data <= 0) {
            day1.setText("0");
        } else {
            day1.setText(data + "");
        }
    }

    private void setUIData(int data, TextView data1, boolean show, TextView data2) {
        // Tens digit goes to data1 and units to data2: 7 shows 0 and 7, 45 shows 4 and 5; every
        // caller passes show as true, so the tens digit is never hidden.
        int data_1 = data / 10;
        if (data_1 <= 0) {
            if (show) {
                data1.setText("0");
            } else {
                data1.setVisibility(View.INVISIBLE);
            }
        } else {
            data1.setText(data_1 + "");
        }
        int data_2 = data % 10;
        data2.setText(data_2 + "");
    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    public void setCountDownListener(CountDownListener countDown) {
        this.mOnCountDown = countDown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener and the pending tick means a detached view neither keeps ticking
        // nor reports onFinish.
        setCountDownListener(null);
        stopCountDown();
    }

    /**
     * Receives the total and the current remaining seconds on each setData with a listener set,
     * then onFinish once time is zero or below.
     */
    public interface CountDownListener {
        public void onCountDownProcess(long count, long nowcount);

        public void onFinish();
    }
}
