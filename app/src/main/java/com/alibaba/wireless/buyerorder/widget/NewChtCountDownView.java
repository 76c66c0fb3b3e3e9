/*
 * Shows a day/hour/minute/second countdown in an inflated row of single-digit text cells, plus a
 * title. setData takes a duration in milliseconds and records the wall-clock start on the first
 * call. On each later call it derives the remaining seconds from elapsed time rather than from its
 * argument. A Handler posts a START_COUNT message one second later, and its callback calls setData
 * again, so ticking continues only while a CountDownListener is set and time remains. refreshui
 * splits the seconds into the digit cells and hides the whole view once the day count reaches 99.
 */
package com.alibaba.wireless.buyerorder.widget;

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

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import ui.dimen.SystemUtil;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class NewChtCountDownView extends LinearLayout {

    public static final int START_COUNT = 0;

    /**
     * Total countdown length in seconds; set by the first setData call or by setOriginalTime, both
     * of which divide milliseconds by 1000.
     */
    long mOriginalData; // 初始化时的原始的时间
    /**
     * Wall-clock milliseconds of the first setData call; 0 means not started, so the next setData
     * treats its argument as a fresh duration.
     */
    private long mFirstSetTime;

    // 天
    private int mDay;
    // 时
    private int mHour;
    // 分
    private int mMinute;
    // 秒
    private int mSecond;

    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;

    /**
     * mDay1 is a single cell, while hours, minutes and seconds each use a tens cell ending in 1
     * and a units cell ending in 2; mTian and the mMaohao views get colour and size here but never
     * text, so their text comes from the layout.
     */
    private TextView titleTv;
    private TextView mDay1;
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;
    private TextView mTian;
    private TextView mMaohao1;
    private TextView mMaohao2;

    private CountDownListener mOnCountDown;

    public NewChtCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewChtCountDownView(Context context) {
        super(context);
        init();
    }

    public NewChtCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("RtlHardcoded")
    private void init() {
        setOrientation(HORIZONTAL);
        // 控制倒计时栏居右显示
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Inflates the layout into this view, so the findViewById lookups below must come after
        // it.
        inflate(getContext(), R.layout.cbu_detail_new_count_down_widget,this);
        titleTv = (TextView) findViewById(R.id.title);
        mDay1 = (TextView)findViewById(R.id.day_first);
        mHour1 = (TextView)findViewById(R.id.hour_first);
        mHour2 = (TextView)findViewById(R.id.hour_second);
        mMinute1 = (TextView)findViewById(R.id.minute_first);
        mMinute2 = (TextView)findViewById(R.id.minute_second);
        mSecond1 = (TextView)findViewById(R.id.second_first);
        mSecond2 = (TextView)findViewById(R.id.second_second);
        mMaohao1 = (TextView)findViewById(R.id.maohao1);
        mMaohao2 = (TextView)findViewById(R.id.maohao2);
        mTian = (TextView)findViewById(R.id.tian);
        mTian.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void refreshui(long time) {
        // Negative remaining time is clamped to 0 so the cells show zeros instead of negative
        // digits.
        if (time <= 0) {
            time = 0;
        }

        // Removes each larger unit in turn; e.g. 90061 s gives 1 day with 3661 s left, then 1 hour
        // with 61 s left, then 1 minute and 1 second.
        mDay = (int) (time / (60 * 60 * 24));
        mHour = (int) ((time - (mDay * 60 * 60 *24)) / (60 * 60));
        mMinute = (int) ((time - (mDay * 60 * 60 *24 )-mHour*(60 * 60)))/60;
        mSecond = (int) (time - (mDay * 60 * 60 * 24) - (mHour * 60 * 60) - (mMinute * 60));

        // At 99 days or more nothing is drawn: the view is hidden and the pending tick is dropped,
        // and it stays GONE until something else makes it visible.
        if (mDay >= 99) {
            this.setVisibility(View.GONE);
            stopCountDown();
            return;
        }

        setDay(mDay, mDay1);

        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }
    private void setDay(int day, TextView textView) {
        if (day <= 0) {
            textView.setText("0");
        } else {
            textView.setText(day + "");
        }
    }

    /**
     * Writes a value below 100 as two digits, e.g. 7 gives "0" and "7" and 45 gives "4" and "5";
     * with hasTwo false a zero tens digit hides the cell instead of showing 0.
     */
    private void setUIData(int time, TextView one, boolean hasTwo, TextView second) {
        int oneNum = time / 10;
        if (oneNum <= 0) {
            if (hasTwo) {
                one.setText("0");
            } else {
                one.setVisibility(View.INVISIBLE);
            }
        } else {
            one.setText(oneNum + "");
        }
        second.setText(time % 10 + "");
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 20dp whatever the parent offers, while the width still
        // follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil2.dp2px(20.0F),
                MeasureSpec.EXACTLY));
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive; once the view is
     * collected, a tick is simply dropped.
     */
    public static final class WeakHandlerCallback implements Handler.Callback {

        public final WeakReference<NewChtCountDownView> viewRef;

        public WeakHandlerCallback(NewChtCountDownView view) {
            viewRef = new WeakReference<NewChtCountDownView>(view);
        }

        @Override
        public final boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case START_COUNT:
                    NewChtCountDownView view = viewRef.get();
                    if (view != null) {
                        // Passes the stored seconds value, but because mFirstSetTime is already
                        // set, setData ignores it and recomputes the remaining time from the
                        // clock.
                        view.setData(view.mOriginalData);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view, so ticks and the view updates
     * they cause run on that thread.
     */
    private Handler mHandler = new Handler(new WeakHandlerCallback(this));

    public void setCountDownListener(CountDownListener countDownListener) {
        mOnCountDown = countDownListener;
    }

    /**
     * onCountDownProcess receives total and remaining seconds on every setData; onFinish follows a
     * final progress call once remaining time is 0 or less.
     */
    public interface CountDownListener {
        void onCountDownProcess(long oriTime, long surplusTime);
        void onFinish();
    }

    /**
     * Colours only the digit cells, not the title or separators; null or empty input changes
     * nothing, and an unparseable string makes Color.parseColor throw IllegalArgumentException.
     */
    public void setCountdownTextBackground(String color) {
        if (!TextUtils.isEmpty(color)) {
            int colorInt = Color.parseColor(color);

            mDay1.setBackgroundColor(colorInt);
            mHour1.setBackgroundColor(colorInt);
            mHour2.setBackgroundColor(colorInt);

            mMinute1.setBackgroundColor(colorInt);
            mMinute2.setBackgroundColor(colorInt);
            mSecond1.setBackgroundColor(colorInt);
            mSecond2.setBackgroundColor(colorInt);
        }
    }

    /**
     * Colours the title, separators and digit cells alike; null or empty input is ignored.
     */
    public void setCountdownTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            int colorInt = Color.parseColor(color);

            titleTv.setTextColor(colorInt);
            mDay1.setTextColor(colorInt);
            mTian.setTextColor(colorInt);
            mHour1.setTextColor(colorInt);
            mHour2.setTextColor(colorInt);
            mMinute1.setTextColor(colorInt);
            mMinute2.setTextColor(colorInt);
            mSecond1.setTextColor(colorInt);
            mSecond2.setTextColor(colorInt);
            mMaohao1.setTextColor(colorInt);
            mMaohao2.setTextColor(colorInt);
        }
    }

    /**
     * Sizes every cell except the title, in raw pixels; setTitleTextSize handles the title.
     */
    public void setCountdownTextSize(int size) {
        mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setData(long originalData) {
        // Truncates milliseconds to whole seconds, e.g. 1500 ms becomes 1 s.
        originalData = originalData / 1000;
        long time;
        // On the first call the argument becomes the total and the clock is stamped; later, e.g. a
        // 60 s total with 2500 ms elapsed gives interval 2, leaving 58 s whatever was passed.
        if (mFirstSetTime == 0) {
            time = this.mOriginalData = originalData;
            this.mFirstSetTime = System.currentTimeMillis();
        } else {
            long interval = ((System.currentTimeMillis() - mFirstSetTime) / 1000);
            time = mOriginalData - interval;
        }

        // The display is refreshed even without a listener, but the next tick is scheduled only
        // inside the listener branch.
        refreshui(time);
        if (mOnCountDown != null) {
            // At 0 or below the chain ends: the listener gets a last progress call, then onFinish,
            // and any queued tick is removed.
            if (time <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData, time);
                mOnCountDown.onFinish();
                stopCountDown();
                return;
            } else {
                mOnCountDown.onCountDownProcess(mOriginalData, time);
                startCountDown();
            }
        }
    }

    /**
     * Together with setOriginalTime, called before setData, this resumes an earlier countdown:
     * setData then measures elapsed time from this stamp instead of restarting.
     */
    public void setFirstSetTime(long firstSetTime) {
        mFirstSetTime = firstSetTime;
    }

    public void setOriginalTime(long originalData) {
        mOriginalData = originalData / 1000;
    }

    /**
     * 设置文字大小，解析失败时默认11dp
     */
    public void setTextSize(String textSize) {
        // Unlike setCountdownTextSize this also resizes the title; null or empty input changes
        // nothing.
        if (!TextUtils.isEmpty(textSize)) {
            int size = SystemUtil.parseSize(AppUtil.getApplication(), textSize, -1);
            // The -1 passed to parseSize as its default is the signal that parsing failed.
            if (size == -1) {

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
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    public void setTitle(String s) {
        this.titleTv.setText(s);
    }

    public void setTitleTextSize(int size) {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void startCountDown() {
        // Clears any pending tick first so at most one START_COUNT message is queued, then posts
        // the next one a second later.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1 * 1000);
    }

    public void stopCountDown() {
        // Only cancels the queued tick; the digits keep their last values and mFirstSetTime stays
        // set.
        mHandler.removeMessages(START_COUNT);
    }
}
