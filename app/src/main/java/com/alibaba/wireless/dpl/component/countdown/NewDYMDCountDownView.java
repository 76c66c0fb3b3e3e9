/*
 * Shows a right-aligned countdown in days, hours, minutes and seconds, built from an inflated
 * layout. The first setData call takes a millisecond duration, stores it as whole seconds and
 * records the wall-clock time. Each later call recomputes the remaining seconds from the elapsed
 * time, splits them into digits and tells the listener. While time remains, startCountDown posts a
 * message one second ahead, and TickHandlerCallback answers it by calling setData again, which
 * forms a one-second loop. Without a listener no tick is posted. A start requested while the view
 * is detached waits for onAttachedToWindow.
 */
package com.alibaba.wireless.dpl.component.countdown;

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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import ui.dimen.SystemUtil;

import java.lang.ref.WeakReference;

/**
 * 天时分秒倒计时
 */
public class NewDYMDCountDownView extends LinearLayout {
    /**
     * Read at the top of every method. When InstrumentAPI.support accepts it for that method's
     * key, the arguments go to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The countdown tick message.
     */
    public static final int START_COUNT = 0;
    /**
     * The constant STYLE_LIGHT.
     */
    public static final int STYLE_LIGHT = 0;
    /**
     * The constant STYLE_DARK.
     */
    public static final int STYLE_DARK = 1;

    /**
     * Bound in init from the inflated layout, so every setter below needs init to have run. The
     * hour, minute and second views hold one digit each (1 is tens, 2 is units), while mDay1 holds
     * the whole day count.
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

    /**
     * The M day.
     */
    private int mDay;
    /**
     * The M hour.
     */
    private int mHour;
    /**
     * The M minute.
     */
    private int mMinute;
    /**
     * The M second.
     */
    private int mSecond;

    /**
     * Set when startCountDown runs while the view is detached; onAttachedToWindow then starts the
     * tick and clears it.
     */
    private boolean hasScheduleTask = false;
    /**
     * The M original data. 最开始的倒计时
     */
    long mOriginalData;
    /**
     * Wall-clock milliseconds of the first setData call. While it is 0, the next setData treats
     * its argument as the starting duration rather than deriving the time from elapsed time.
     */
    private long mFirstSetTime;

    /**
     * The callback for count down progress and finish
     */
    private CountDownListener mOnCountDown;
    /**
     * The M handler.
     */
    private Handler mHandler = new Handler(new TickHandlerCallback());
    /**
     * 天数为0时，是否显示0天
     */
    public boolean showZeroDay =false;

    /**
     * 刷新倒计时的显示
     *
     * @param time the time
     */
    private void refreshui(long time) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, new Long(time)});
            return;
        }
        // Negative remaining time is clamped to 0, so an overdue countdown shows all zeros.
        time = time > 0 ? time : 0;
        // Example: 93784 s gives mDay 1 (86400 s), mHour 2 (7200 s of the remaining 7384), mMinute
        // 3 (180 s of 184) and mSecond 4.
        mDay = (int) (time / (24 * 60 * 60));
        mHour = (int) ((time - (mDay * 24 * 60 * 60)) / (60 * 60));
        mMinute = (int) ((time - (mDay * 24 * 60 * 60) - (mHour * 60 * 60)) / 60);
        mSecond = (int) (time - (mDay * 24 * 60 * 60) - (mHour * 60 * 60) - (mMinute * 60));

        // At 99 days or more the whole view is hidden and queued ticks are removed. Control then
        // returns to setData, which still notifies any listener and may schedule another tick.
        if (mDay >= 99) {
            setVisibility(GONE);
            stopCountDown();
            return;
        }
        setDay(mDay, mDay1);
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);
    }

    /**
     * Writes the day count as a whole number with no digit split. At zero or below it writes "0",
     * and unless showZeroDay is set it makes the day view and mTian INVISIBLE, so they keep their
     * layout space.
     */
    private void setDay(int value, TextView first) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, value, first});
            return;
        }
        if (value <= 0) {
            first.setText("0");
            mDay1.setVisibility(showZeroDay ?VISIBLE:INVISIBLE);
            mTian.setVisibility(showZeroDay?VISIBLE:INVISIBLE);
        } else {
            first.setText(value + "");
        }
    }


    /**
     * Sets ui data.
     *
     * @param value       the value
     * @param first       the first text view
     * @param showIfZero  是否显示0
     * @param secondTextView the second text view
     */
    private void setUIData(int value, TextView first, boolean showIfZero, TextView secondTextView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, value, first, showIfZero, secondTextView});
            return;
        }
        // 设置十位
        int tenUnit = (value / 10);
        // Splits the value into tens and units. For example, 7 gives tens 0 and units 7, so with
        // showIfZero the pair reads "0" "7"; without it the tens view goes INVISIBLE. All callers
        // here pass true.
        if (tenUnit <= 0) {
            if (showIfZero) {
                first.setText("0");
            } else {
                first.setVisibility(View.INVISIBLE);
            }
        } else {
            first.setText(tenUnit + "");
        }
        // The units digit is always written, so a value of 0 shows at least "0".
        secondTextView.setText((value % 10) + "");
    }


    @SuppressLint("RtlHardcoded")
    private void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Inflates with this view as the root, so the layout's children are added here and the
        // findViewById calls below can reach them.
        inflate(getContext(), R.layout.layout_ymdhms_countdown_view, this);


        // 找到所有view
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

        // These labels start white, and setCountdownTextColor later overrides them.
        mTian.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }


    /**
     * Instantiates a new Dymd count down view.
     *
     * @param context the context
     */
    public NewDYMDCountDownView(Context context) {
        super(context);
        // Each constructor ends in init, so the child views exist before any setter is called.
        init();
    }

    /**
     * Instantiates a new Dymd count down view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public NewDYMDCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new Dymd count down view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public NewDYMDCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    @Override
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();

        // Runs a start that was deferred while the view was detached. Because the view is attached
        // now, startCountDown posts the first tick instead of deferring again.
        if (hasScheduleTask) {
            startCountDown();
            hasScheduleTask = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Height is forced to exactly 20dp whatever the parent asks; width uses the parent's spec
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil2.dp2px(20.0F), MeasureSpec.EXACTLY));
    }

    /*set method*/

    /**
     * Sets count down listener.
     *
     * @param onCountDown the on count down
     */
    public void setCountDownListener(CountDownListener onCountDown) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, onCountDown});
            return;
        }
        // Ticking depends on this: setData schedules the next tick only when a listener is set.
        this.mOnCountDown = onCountDown;
    }

    /**
     * Sets countdown text background.
     *
     * @param countdownTextBackground the countdown text background
     */
    public void setCountdownTextBackground(String countdownTextBackground) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, countdownTextBackground});
        } else if (!TextUtils.isEmpty(countdownTextBackground)) {
            final int color = Color.parseColor(countdownTextBackground);
            mDay1.setBackgroundColor(color);
            mHour1.setBackgroundColor(color);
            mHour2.setBackgroundColor(color);
            mMinute1.setBackgroundColor(color);
            mMinute2.setBackgroundColor(color);
            mSecond1.setBackgroundColor(color);
            mSecond2.setBackgroundColor(color);
        }
    }

    /**
     * Sets countdown text color.
     *
     * @param countdownTextColor the countdown text color
     */
    public void setCountdownTextColor(String countdownTextColor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, countdownTextColor});
        } else if (!TextUtils.isEmpty(countdownTextColor)) {
            final int color = Color.parseColor(countdownTextColor);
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
     * Sets countdown text size.
     *
     * @param countdownTextSize the countdown text size
     */
    public void setCountdownTextSize(int countdownTextSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, countdownTextSize});
        } else {
            // Size is taken as raw pixels. The title is left out here and is set through
            // setTitleTextSize instead.
            mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
            mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
        }
    }

    /**
     * Sets data.
     *
     * @param time the time 第一次为毫秒时间戳
     */
    public void setData(long time) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, new Long(time)});
            return;
        }
        // 每次next倒计时都会调用这个方法，因此需要判断一下
        long second = time / 1000;
        long tmpTime = 0;

        // First call: the argument becomes both the displayed time and the fixed starting point,
        // and the current wall-clock time is recorded.
        if (mFirstSetTime == 0) {
            tmpTime = second;
            mOriginalData = second;
            mFirstSetTime = System.currentTimeMillis();
        } else {
            // tmpTime代表当前UI界面的倒计时时间
            tmpTime = mOriginalData - ((System.currentTimeMillis() - mFirstSetTime) / 1000);
        }
        refreshui(tmpTime);

        // Without a listener the view refreshes once and no further tick is scheduled.
        if (mOnCountDown != null) {
            // At zero or below the listener gets onCountDownProcess and then onFinish, and ticking
            // stops. Otherwise it gets progress only, and one more tick is posted a second ahead.
            if (tmpTime <= 0) {
                //回调过程
                mOnCountDown.onCountDownProcess(mOriginalData, tmpTime);
                //回调完成
                mOnCountDown.onFinish();
                stopCountDown();
            } else {
                //回调过程
                mOnCountDown.onCountDownProcess(mOriginalData, tmpTime);
                startCountDown();
            }

        }


    }

    /**
     * Sets first set time.
     *
     * @param internal the time in milliseconds when the countdown was first set
     */
    public void setFirstSetTime(long internal) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, new Long(internal)});
        } else {
            // A nonzero value makes the next setData skip first-call setup and measure elapsed
            // time from this value. A value of 0 makes the next setData start over from its
            // argument.
            mFirstSetTime = internal;
        }
    }

    /**
     * Sets original time.
     *
     * @param time the time 毫秒时间戳
     */
    public void setOriginalTime(long time) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, new Long(time)});
        } else {
            // Stored as whole seconds. Later setData calls count down from this value, measured
            // against mFirstSetTime.
            mOriginalData = time / 1000;
        }
    }


    /**
     * 设置时间文字大小
     *
     * @param fontSize the font size; 11sp is used when it cannot be parsed
     */
    public void setTextSize(String fontSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, fontSize});
            return;
        }
        if (!TextUtils.isEmpty(fontSize)) {
            // The parser is given -1 as its fallback, so -1 here means the string could not be
            // parsed. In that case every view falls back to 11sp; otherwise the parsed value is
            // applied as pixels to the title and all other views.
            int parsed = SystemUtil.parseSize(AppUtil.getApplication(), fontSize, -1);
            if (parsed == -1) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mDay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mTian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mTian.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
                mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsed);
            }
        }
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, title});
            return;
        }
        titleTv.setText(title);
    }

    /**
     * Sets title text size.
     *
     * @param titleTextSize the title text size
     */
    public void setTitleTextSize(int titleTextSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, titleTextSize});
        } else {
            // Pixels, matching setCountdownTextSize, and it affects only the title.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    /**
     * 开启刷新倒计时绘制
     */
    public void startCountDown() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Clears any queued tick first, so repeated calls through this path leave at most one
        // pending message.
        stopCountDown();
        // A detached view only records the request, and onAttachedToWindow carries it out.
        if (isAttachedToWindow()) {
            // The first tick comes one second after this call, not at once; the display is
            // refreshed immediately by setData itself.
            mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
        } else {
            hasScheduleTask = true;
        }

    }

    /**
     * 关闭刷新倒计时绘制
     */
    public void stopCountDown() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Removes only queued ticks. It leaves hasScheduleTask as it is, so a start deferred while
        // the view was detached still runs on attach.
        mHandler.removeMessages(START_COUNT);
    }

    /**
     * The interface Count down listener.
     */
    public interface CountDownListener {
        /**
         * On count down process.
         *
         * @param preTick the pre tick
         * @param postTick the post tick
         */
        void onCountDownProcess(long preTick, long postTick);

        /**
         * On finish.
         */
        void onFinish();
    }

    /**
     * The type Tick handler callback.
     */
    public final class TickHandlerCallback implements Handler.Callback {
        /**
         * The inner class has its own field, checked against key "1" for handleMessage.
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * The View ref.
         */
        public final WeakReference<NewDYMDCountDownView> viewRef = new WeakReference<NewDYMDCountDownView>(NewDYMDCountDownView.this);


        @Override
        public final boolean handleMessage(@NonNull final Message paramMessage) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, paramMessage})).booleanValue();
            }
            // Each tick passes mOriginalData into setData. Since mFirstSetTime is already set,
            // setData ignores that argument, recomputes the time from the clock and decides on its
            // own whether to post the next tick.
            if (paramMessage.what == START_COUNT) {
                final NewDYMDCountDownView view = this.viewRef.get();
                if (view != null) {
                    view.setData(view.mOriginalData);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and a plain
            // Handler's version of that does nothing.
            return false;
        }
    }

}
