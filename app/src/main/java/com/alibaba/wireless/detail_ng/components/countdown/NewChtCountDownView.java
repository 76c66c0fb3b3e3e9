/*
 * A horizontal countdown widget that shows remaining days plus two-digit hours, minutes and
 * seconds, and redraws itself once a second. The first setData call anchors a start time. Later
 * calls compute the remaining seconds from the wall-clock time elapsed since then. refreshui
 * splits that count into units and writes each digit into its own TextView. A Handler posts a
 * delayed message that calls setData again, and setData reschedules it only while a
 * CountDownListener is set and time remains, so ticking is a chain of single one-second messages.
 * The style setters parse hex colours or sizes and apply them to the inflated child views.
 */
package com.alibaba.wireless.detail_ng.components.countdown;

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
    /**
     * Message code used for every queued tick; stopCountDown removes messages with this code.
     */
    public static final int START_COUNT = 0;

    public static final int STYLE_DARK = 1;
    public static final int STYLE_LIGHT = 0;

    private TextView mDay1;
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;
    private TextView mTian;//单位
    private TextView mMaohao1;
    private TextView mMaohao2;
    private TextView titleTv;

    /**
     * Total countdown length in seconds, fixed on the first setData call or by setOriginalTime;
     * each tick subtracts elapsed seconds from it rather than decrementing a counter.
     */
    long mOriginalData;

    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    /**
     * Wall-clock millis when counting started; 0 means not yet anchored, so the next setData call
     * treats its argument as a fresh duration in millis.
     */
    private long mFirstSetTime;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the view, so ticks run
     * on that thread.
     */
    private Handler mHandler = new Handler(new CountDownCallback(this));
    private CountDownListener mOnCountDown;

    public NewChtCountDownView(Context context) {
        super(context);
        init();
    }

    public NewChtCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewChtCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("RtlHardcoded")
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Inflates the child layout into this view; the findViewById calls below depend on it
        // having run first.
        View.inflate(getContext(), R.layout.cbu_detail_new_count_down_widget, this);

        titleTv = (TextView) findViewById(R.id.title);

        mDay1 = (TextView) findViewById(R.id.day_first);
        mHour1 = (TextView) findViewById(R.id.hour_first);
        mHour2 = (TextView) findViewById(R.id.hour_second);
        mMinute1 = (TextView) findViewById(R.id.minute_first);
        mMinute2 = (TextView) findViewById(R.id.minute_second);
        mSecond1 = (TextView) findViewById(R.id.second_first);
        mSecond2 = (TextView) findViewById(R.id.second_second);
        mMaohao1 = (TextView)findViewById(R.id.maohao1);
        mMaohao2 = (TextView)findViewById(R.id.maohao2);

        mTian = (TextView)findViewById(R.id.tian);

        // These start white so they are readable before setCountdownTextColor overrides them.
        mTian.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void refreshui(long originTime) {
        // Negative remainders clamp to zero so an overdue countdown shows all zeros.
        if (originTime <= 0) {
            originTime = 0;
        }
        // Example: 90061 s gives 1 day, leaving 3661 s, then 1 hour, leaving 61 s, then 1 minute
        // and 1 second.
        mDay = (int) (originTime / 86400);// 1 天 = 24 * 60 * 60
        originTime = originTime - mDay * 86400;
        mHour = (int) (originTime / 3600);
        originTime = originTime - mHour * 3600;
        mMinute = (int) (originTime / 60);
        mSecond = (int) (originTime - mMinute * 60);

        // At 99 days or more the widget is hidden and the pending tick is removed before any digit
        // is written.
        if (mDay >= 99) {
            setVisibility(View.GONE);
            stopCountDown();
            return;
        }

        setDay(mDay, mDay1);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    /**
     * 设置天显示
     */
    private void setDay(int day, TextView textView) {
        // Day uses a single view with no padding; the guard in refreshui keeps it below 99, so it
        // shows one or two digits.
        if (day <= 0) {
            textView.setText("0");
        } else {
            textView.setText(day + "");
        }
    }

    private void setUIData(int data, TextView text01, boolean isShowText01, TextView text02) {
        // Splits a value below 100 into tens and units, e.g. 7 gives "0" and "7", 42 gives "4" and
        // "2"; all three calls pass true, so the tens view is never hidden.
        int temp = data / 10;
        if (temp <= 0) {
            if (isShowText01) {
                text01.setText("0");
            } else {
                text01.setVisibility(View.INVISIBLE);
            }
        } else {
            text01.setText(temp + "");
        }
        text02.setText((data % 10) + "");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to an exact DensityUtil2.dipToPixel(20.0F) whatever the parent offers;
        // width keeps the parent's spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil2.dipToPixel(20.0F), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCountDownListener(CountDownListener listener) {
        mOnCountDown = listener;
    }

    public void setCountdownTextBackground(String hex) {
        // Null or empty hex is ignored; Color.parseColor throws IllegalArgumentException for any
        // other unparsable string. Only the digit views get the background, not the title,
        // separators or mTian.
        if (!TextUtils.isEmpty(hex)) {
            int backgroundColr = Color.parseColor(hex);

            mDay1.setBackgroundColor(backgroundColr);

            mHour1.setBackgroundColor(backgroundColr);
            mHour2.setBackgroundColor(backgroundColr);
            mMinute1.setBackgroundColor(backgroundColr);
            mMinute2.setBackgroundColor(backgroundColr);
            mSecond1.setBackgroundColor(backgroundColr);
            mSecond2.setBackgroundColor(backgroundColr);
        }
    }

    public void setCountdownTextColor(String hex) {
        // Unlike the background setter, this also colours the title, mTian and both mMaohao views.
        if (!TextUtils.isEmpty(hex)) {
            int textColor = Color.parseColor(hex);

            titleTv.setTextColor(textColor);

            mDay1.setTextColor(textColor);

            mTian.setTextColor(textColor);

            mHour1.setTextColor(textColor);
            mHour2.setTextColor(textColor);
            mMinute1.setTextColor(textColor);
            mMinute2.setTextColor(textColor);
            mSecond1.setTextColor(textColor);
            mSecond2.setTextColor(textColor);


            mMaohao1.setTextColor(textColor);
            mMaohao2.setTextColor(textColor);
        }
    }

    public void setCountdownTextSize(int textSize) {
        // Size is in raw pixels and the title is left unchanged; setTitleTextSize sets it
        // separately.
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

    public void setData(long data) {
        long temp;
        // On the first call the argument is a duration in millis, stored as whole seconds, and now
        // becomes the anchor. Later calls ignore the argument and recompute from the clock, so
        // handler delays cause no drift; e.g. an original of 120 s with 2.5 s elapsed gives 118.
        if (mFirstSetTime == 0) {
            mOriginalData = data / 1000;
            temp = mOriginalData;
            mFirstSetTime = System.currentTimeMillis();
        } else {
            long d = System.currentTimeMillis() - mFirstSetTime;
            d = d / 1000;

            temp = mOriginalData - d;
        }

        refreshui(temp);

        // Without a listener the view is redrawn once and no further tick is scheduled.
        if (mOnCountDown != null) {
            // The final progress report carries the zero or negative remainder and precedes
            // onFinish; ticking then stops until setData or startCountDown is called again.
            if (temp <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData, temp);
                mOnCountDown.onFinish();
                stopCountDown();
                return;
            }

            mOnCountDown.onCountDownProcess(mOriginalData, temp);
            startCountDown();
        }
    }

    /**
     * Expects a System.currentTimeMillis timestamp; a nonzero value makes setData skip anchoring,
     * while 0 makes the next setData re-anchor.
     */
    public void setFirstSetTime(long time) {
        this.mFirstSetTime = time;
    }

    public void setOriginalTime(long time) {
        // Takes millis and stores seconds, matching what setData stores on its first call; pairs
        // with setFirstSetTime to resume a countdown started earlier.
        this.mOriginalData = time / 1000;
    }

    /**
     * 设置countdown字体大小
     */
    public void setTextSize(String spsize) {
        if (!TextUtils.isEmpty(spsize)) {
            // A result equal to the -1 default passed in selects the 11 dip fallback; any other
            // result is applied as pixels, title included.
            int textSize = SystemUtil.parseSize(AppUtil.getApplication(), spsize, -1);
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

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleTextSize(int size) {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void startCountDown() {
        // Clearing first keeps at most one tick queued, so repeated calls cannot speed the
        // countdown up.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    /**
     * Holds the view weakly so a queued tick does not keep a detached view alive; if the view was
     * collected, the tick is dropped and the chain ends.
     */
    public static final class CountDownCallback implements Handler.Callback {
        public final WeakReference<NewChtCountDownView> viewRef;

        public CountDownCallback(NewChtCountDownView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final boolean handleMessage(@NonNull Message msg) {
            if (msg.what == START_COUNT) {
                final NewChtCountDownView countDownTextView = viewRef.get();
                if (null != countDownTextView) {
                    countDownTextView.setData(countDownTextView.mOriginalData);
                }
            }

            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    }

    /**
     * Both values are in seconds: originTime is the stored total and temp the remainder, which may
     * be zero or negative on the final call.
     */
    public interface CountDownListener {
        void onCountDownProcess(long originTime, long temp);

        void onFinish();
    }

}
