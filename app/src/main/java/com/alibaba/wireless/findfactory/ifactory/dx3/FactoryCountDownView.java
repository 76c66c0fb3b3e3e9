/*
 * Shows a remaining-time countdown as a title, an optional day count, two-digit hour, minute and
 * second cells, and a separate ending text. setData takes milliseconds and anchors the first value
 * against the wall clock. Later values come from elapsed time rather than from counting ticks.
 * Each tick is a delayed handler message whose callback calls setData again, which redraws through
 * refreshui and reports progress to the listener. Ticks are scheduled only while a listener is
 * set, and detaching clears both the listener and the pending message, so setCountDownListener and
 * setData must be called again to resume.
 */
package com.alibaba.wireless.findfactory.ifactory.dx3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

@SuppressLint("AppCompatCustomView")
public class FactoryCountDownView extends LinearLayout {
    private LinearLayout mCountdownContainer;
    private TextView titleTv;
    private TextView mDay1;
    private TextView mTian;
    private TextView mMaohao1;
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMaohao2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;
    private TextView mEndingText;


    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    /**
     * Seconds, not milliseconds; setOriginalTime converts before storing.
     */
    private long mOriginalData;//第一次设置的剩余时间（秒）
    /**
     * Wall-clock milliseconds; zero means no anchor yet, so the next setData call records one.
     */
    private long mFirstSetTime;//第一次倒计时的时间（毫秒）

    private CountDownListener mOnCountDown;
    /**
     * Serves both as the handler message code and as the zero-second threshold for clamping and
     * finishing.
     */
    public static final int START_COUNT = 0;
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;
    public FactoryCountDownView(Context context) {
        super(context);
        init();
    }

    public FactoryCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FactoryCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("RtlHardcoded")
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.i_factory_count_down_widget, this);

        mCountdownContainer = findViewById(R.id.countdown_container);
        mEndingText = (TextView) findViewById(R.id.ending_text);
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

        // Starting colour for the day label and colons; setCountdownTextColor overrides it.
        mTian.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Splits a second count into days, hours, minutes and seconds. For 90061, 86400 gives 1 day
     * and leaves 3661, which gives 1 hour and leaves 61, which gives 1 minute and 1 second; this
     * shows as day 1 and 01:01:01. Negative counts are clamped to zero so the display stops at
     * 00:00:00.
     */
    private void refreshui(long currentTime) {
        if (currentTime <= START_COUNT)
            currentTime = START_COUNT;
        mDay = (int) (currentTime / 86400L);
        currentTime -= 86400 * mDay;
        mHour = (int) (currentTime / 3600L);
        currentTime -= mHour * 3600;
        mMinute = (int) currentTime / 60;
        currentTime -= mMinute * 60;
        mSecond = (int) currentTime;

        setDay(mDay ,mDay1);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    private void setDay(int data, TextView dateView) {
        // With zero days both the day digit and its label are hidden. A later positive day count
        // shows them again.
        if (data <= 0) {
            dateView.setText("0");
            dateView.setVisibility(GONE);
            mTian.setVisibility(GONE);
        } else {
            dateView.setText(data + "");
            dateView.setVisibility(VISIBLE);
            mTian.setVisibility(VISIBLE);
        }
    }

    /**
     * Writes the tens digit to the first cell and the units digit to the second. With showAlways
     * true, as every caller passes, 7 shows as "0" and "7" and 45 as "4" and "5". With false, the
     * tens cell would be made invisible instead of showing a zero.
     */
    private void setUIData(int data, TextView dateView1, boolean showAlways, TextView dateView2) {
        int ten = data / 10;
        if (ten <= 0) {
            if (showAlways) dateView1.setText("0");
            else dateView1.setVisibility(INVISIBLE);
        } else {
            dateView1.setText(ten + "");
        }
        dateView2.setText("" + data % 10);
    }

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view. Returning false lets the handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == START_COUNT) {
                // The argument's value does not matter here: once an anchor exists, setData
                // replaces it with the time computed from mOriginalData and the elapsed clock.
                setData(mOriginalData);
            }
            return false;
        }
    });

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener also stops rescheduling, since setData only queues ticks when a
        // listener is present.
        setCountDownListener(null);
        stopCountDown();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is always forced to exactly 20 dp, whatever the parent asks for; the width
            // spec passes through unchanged.
            int heightSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20.0F), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setCountDownListener(CountDownListener v) {
        mOnCountDown = v;
    }


    /**
     * Null or empty strings leave colours unchanged; an unparseable string makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public void setCountdownTextBackground(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            int color = Color.parseColor(colorString);
            mDay1.setBackgroundColor(color);
            mHour1.setBackgroundColor(color);
            mHour2.setBackgroundColor(color);
            mMinute1.setBackgroundColor(color);
            mMinute2.setBackgroundColor(color);
            mSecond1.setBackgroundColor(color);
            mSecond2.setBackgroundColor(color);
        }
    }

    public void setCountdownTextColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            int color = Color.parseColor(colorString);
            titleTv.setTextColor(color);
            mDay1.setTextColor(color);
            mTian.setTextColor(color);
            mHour1.setTextColor(color);
            mHour2.setTextColor(color);
            mMinute1.setTextColor(color);
            mMinute2.setTextColor(color);
            mSecond1.setTextColor(color);
            mSecond2.setTextColor(color);
            mMaohao1.setTextColor(color);
            mMaohao2.setTextColor(color);
        }
    }

    /**
     * The size string is converted to pixels through DXScreenTool and applied with COMPLEX_UNIT_PX
     * so it is not scaled again; the title and ending text have their own size setters.
     */
    public void setCountdownTextSize(String size) {
        int px = DXScreenTool.getPx(getContext(), size, 0);
        mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setCountdownVisible(int visible) {
        mCountdownContainer.setVisibility(visible);
    }

    /**
     * 设置倒计时的剩余时间（毫秒）。
     *
     * @param data 剩余时间（毫秒）
     */
    public void setData(long data) {
        // Truncates to whole seconds, so 10999 ms becomes 10 seconds.
        data = data / 1000;

        //第一次设置时间
        if (mFirstSetTime == 0l) {
            mOriginalData = data;
            mFirstSetTime = System.currentTimeMillis();
        } else {  //不是第一次设置时间的，就用第一次设置的时间减去当前走动的时间
            long currentTime = System.currentTimeMillis();
            // Elapsed time also truncates: with 10 seconds anchored, a call 3500 ms later yields
            // 10 - 3 = 7. Because the value comes from the clock, a late tick does not make the
            // display drift.
            data = mOriginalData - (currentTime - mFirstSetTime) / 1000;
        }
        refreshui(data);

        if (mOnCountDown != null) {
            // At zero or below, the listener gets a final progress call, then onFinish, and no
            // further tick is queued.
            if (data <= START_COUNT) {
                //倒计时结束
                mOnCountDown.onCountDownProcess(mOriginalData,data);
                mOnCountDown.onFinish();
                stopCountDown();
            } else {
                mOnCountDown.onCountDownProcess(mOriginalData,data);
                // Queues the next recompute one second from now.
                startCountDown();
            }
        }
    }

    public void setEndingText(CharSequence text) {
        mEndingText.setText(text);
    }

    /**
     * Unlike setCountdownTextColor there is no empty check, so the string must be a valid colour.
     */
    public void setEndingTextColor(String color) {
        mEndingText.setTextColor(Color.parseColor(color));
    }

    public void setEndingTextSize(String size) {
        int px = DXScreenTool.getPx(getContext(), size, 0);
        mEndingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setEndingTextVisible(int visible) {
        mEndingText.setVisibility(visible);
    }

    /**
     * Together with setOriginalTime, lets a caller restore an earlier anchor so a rebound view
     * continues the same countdown. Set both before setData, because a nonzero anchor makes
     * setData ignore its argument.
     */
    public void setFirstSetTime(long firstSetTime) {
        mFirstSetTime = firstSetTime;
    }

    public void setOriginalTime(long originalTime) {
        // Takes milliseconds and stores seconds, matching the unit setData keeps.
        mOriginalData = originalTime / 1000L;
    }

    public void setTitleRightMargin(String titleRightMargin) {
        LinearLayout.LayoutParams lpr = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
        // Writes a pixel margin, converted through DXScreenTool, into the title's existing layout
        // params object.
        lpr.rightMargin = DXScreenTool.getPx(getContext(), titleRightMargin, 0);
    }

    public void setTitleText(CharSequence text) {
        titleTv.setText(text);
    }

    public void setTitleTextColor(String color) {
        titleTv.setTextColor(Color.parseColor(color));
    }

    public void setTitleTextSize(String size) {
        int px = DXScreenTool.getPx(getContext(), size, 0);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTitleTextVisible(int visible) {
        titleTv.setVisibility(visible);
    }


    public void startCountDown() {
        // Removing pending messages first keeps at most one tick queued, even when setData is
        // called repeatedly.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000L);
    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    public interface CountDownListener {
        /**
         * Both values are in seconds. timeRemaining can be zero or negative at the end, because
         * only the display copy is clamped.
         */
        void onCountDownProcess( long originalTime ,long timeRemaining);
        void onFinish();
    }
}
