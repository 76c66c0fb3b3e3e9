/*
 * Shows a day count and an HH:MM:SS countdown built from separate digit TextViews inflated from a
 * layout, ticking once per second through a Handler. Callers set the start time and total
 * duration, call setData, then set a listener and call startCountDown. Each tick re-derives the
 * remaining seconds from the wall clock and mFirstSetTime, redraws, and reports progress. It then
 * either schedules the next tick or, at zero, calls onFinish and stops. Detaching from the window
 * drops the listener and any pending tick.
 */
package com.alibaba.wireless.detail_dx.widgetnode.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

@SuppressLint("AppCompatCustomView")
public class NewChtCountDownView extends LinearLayout {
    private TextView titleTv;

    /**
     * Single text view for the day count; unlike the other units, it is not split into digits.
     */
    private TextView mDay1;

    // 小时
    private TextView mHour1;
    private TextView mHour2;

    // 分钟
    private TextView mMinute1;
    private TextView mMinute2;

    // 秒钟
    private TextView mSecond1;
    private TextView mSecond2;

    // 冒号
    private TextView mMaohao1;
    private TextView mMaohao2;

    private TextView mTian;

    // 天
    private int mDay;
    // 小时
    private int mHour;
    // 分钟
    private int mMinute;
    // 秒
    private int mSecond;
    /**
     * Total countdown length in whole seconds, the base from which elapsed seconds are subtracted.
     */
    private long mOriginalData;

    /**
     * Wall-clock start in milliseconds; zero means not started, which makes setData take its
     * argument as the total.
     */
    private long mFirstSetTime;

    public final static int STYLE_LIGHT = 0;
    public final static int STYLE_DARK = 1;

    /**
     * Message code for the single pending tick.
     */
    public final static int START_COUNT = 0;

    private CountDownListener mOnCountDown;

    public NewChtCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewChtCountDownView(Context context) {
        super(context);
        init();
    }

    public NewChtCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The Handler binds to the constructing thread's Looper, normally the UI thread, so ticks run
     * there. Each START_COUNT re-enters setData, which reschedules and so forms the loop; once
     * mFirstSetTime is set, the argument passed is discarded.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case START_COUNT:
                    setData(mOriginalData);
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    @SuppressLint("RtlHardcoded")
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        inflate(getContext(), R.layout.cbu_detail_new_count_down_widget, this);

        titleTv = (TextView) findViewById(R.id.title);

        mDay1 = (TextView) findViewById(R.id.day_first);

        mHour1 = (TextView) findViewById(R.id.hour_first);
        mHour2 = (TextView) findViewById(R.id.hour_second);

        mMinute1 = (TextView) findViewById(R.id.minute_first);
        mMinute2 = (TextView) findViewById(R.id.minute_second);

        mSecond1 = (TextView) findViewById(R.id.second_first);
        mSecond2 = (TextView) findViewById(R.id.second_second);

        mMaohao1 = (TextView) findViewById(R.id.maohao1);
        mMaohao2 = (TextView) findViewById(R.id.maohao2);

        mTian = (TextView) findViewById(R.id.tian);
        // The day label and both colons start white; setStyle's light style sets the same colors.
        mTian.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Only STYLE_LIGHT is handled, clearing digit backgrounds and making separators white; any
     * other value, including STYLE_DARK, changes nothing.
     */
    public void setStyle(int style) {
        if (style == STYLE_LIGHT) {
            mDay1.setBackgroundColor(Color.parseColor("#00ffffff"));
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
        // Height is forced to exactly 20 dp whatever the parent offers, while width follows the
        // parent's spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20.0f), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFirstSetTime(long time) {
        mFirstSetTime = time;
    }

    public void setOriginalTime(long time) {
        // Converts milliseconds to whole seconds by truncation; for example, 90999 ms becomes 90.
        this.mOriginalData = time / 1000L;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setData(long time) {
        long data = time / 1000L;
        // On a first start with no preset time, the argument becomes the total and the clock
        // starts now.
        if (mFirstSetTime == 0) {
            mOriginalData = data;
            mFirstSetTime = System.currentTimeMillis();
        } else {
            // Remaining seconds are recomputed from elapsed wall time on every call, so late ticks
            // do not accumulate drift; for example, a 90 s total with 30.4 s elapsed gives 90 - 30
            // = 60.
            long second = (System.currentTimeMillis() - mFirstSetTime) / 1000L;
            data = mOriginalData - second;
        }
        refreshui(data);

        // With no listener, nothing is scheduled here, which is why callers set the listener and
        // call startCountDown after the first setData.
        if (mOnCountDown != null) {
            // At zero or below, progress and onFinish fire and ticking stops, so one run reports
            // onFinish once unless setData is called again.
            if (data <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData, data);
                mOnCountDown.onFinish();
                stopCountDown();
            } else {
                mOnCountDown.onCountDownProcess(mOriginalData, data);
                startCountDown();
            }
        }
    }

    public void setTextSize(String size) {
        if (!TextUtils.isEmpty(size)) {
            // A size the lookup cannot convert yields the -1 fallback passed in, and every label
            // then uses 11 dip; an empty or null size leaves all sizes unchanged.
            int textSize = ScreenTool.getPx(AppUtil.getApplication(), size, -1);
            if (textSize == -1) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mDay1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mTian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            } else {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    private void refreshui(long data) {
        // Negative remainders display as zero. The split then peels off whole days, hours and
        // minutes; for example, 90061 s gives 1 day, 1 hour, 1 minute and 1 second (86400 + 3600 +
        // 60 + 1).
        if (data <= 0) {
            data = 0;
        }
        // 天
        mDay = (int) (data / (24 * 60 * 60));
        // data剩余的秒
        data = data - 24 * 60 * 60 * mDay;

        // 小时
        mHour = (int) (data / (60 * 60));
        // data剩余的秒
        data = data - 60 * 60 * mHour;

        // 分钟
        mMinute = (int) (data / 60);
        // 秒
        mSecond = (int) (data - 60 * mMinute);

        // Hours, minutes and seconds each fill a tens and a ones view, while the day count is
        // written whole.
        setDay(mDay, mDay1);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    public void startCountDown() {
        // Clearing first keeps at most one tick pending, so repeated calls do not speed up the
        // countdown.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000L);
    }

    private void setDay(int number, TextView textView) {
        // Zero or negative day counts display as "0".
        if (number <= 0) {
            textView.setText("0");
        } else {
            textView.setText(number + "");
        }
    }


    /**
     * @param number    数字
     * @param showABit  是否显示一个十位数
     * @param textView  十位
     * @param textView2 个位
     */
    private void setUIData(int number, TextView textView, boolean showABit, TextView textView2) {
        int a;
        // Tens digit of the value; for example, 7 gives 0, which shows as "0" when showABit is
        // set, and 45 gives "4".
        a = number / 10;
        if (a <= 0) {
            if (showABit) {
                textView.setText("0");
            } else {
                // With showABit false, the tens view is made INVISIBLE and keeps its space; every
                // call in refreshui passes true.
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            textView.setText(a + "");
        }
        // Ones digit of the value; for example, 45 gives 5.
        a = number % 10;
        textView2.setText(a + "");
    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        mOnCountDown = countDownListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener stops setData from rescheduling, and removing the pending message
        // ends the current loop, so a detached view sends no further callbacks.
        setCountDownListener(null);
        stopCountDown();
    }

    /**
     * setData calls these on every tick with times in seconds; on the final call, remainingTime
     * can be zero or negative.
     */
    public interface CountDownListener {
        /**
         * 当倒计时结束的时候调用
         */
        void onFinish();

        /**
         * 倒计时的回调
         *
         * @param originalTime  总时长（秒）
         * @param remainingTime 剩余时长（秒）
         */
        void onCountDownProcess(long originalTime, long remainingTime);
    }
}
