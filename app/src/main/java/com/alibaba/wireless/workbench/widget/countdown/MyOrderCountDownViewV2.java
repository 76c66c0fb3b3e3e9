/*
 * A LinearLayout that inflates a day, hour, minute and second countdown row and drives it with a
 * FormattedCountDownTimer built by setFuture. Attaching, window-visibility changes and screen-off
 * or user-present broadcasts start or cancel that timer. The isFinish flag, set by the timer's
 * onFinish, keeps a completed countdown from starting again. The broadcast receiver is registered
 * on attach and unregistered on detach. The styling setters write straight to the text views found
 * in initView.
 */
package com.alibaba.wireless.workbench.widget.countdown;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.d1_2;
import androidx.camera.camera2.internal.i1_2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.util.DensityUtil2;

import logging.AppInitializer;

@SuppressLint("AppCompatCustomView")
public class MyOrderCountDownViewV2 extends LinearLayout {

    /**
     * Null until setFuture is called with a positive duration, so each use outside setFuture
     * checks for null first.
     */
    private FormattedCountDownTimer mTimer;

    private TextView dayTv, hourTv, minTv, secTv;

    /**
     * Lets setFuture decide whether to start the new timer at once or leave that to
     * onAttachedToWindow.
     */
    private boolean isAttached;
    /**
     * Set by the timer's onFinish and cleared by setFuture. While it is true, attach, visibility
     * and user-present events do not start the timer.
     */
    private boolean isFinish;

    private TextView dayDescTv;

    private TextView hourDescTv;

    private TextView minDescTv;

    public MyOrderCountDownViewV2(Context context) {
        super(context);
        initView(context, null);
    }

    public MyOrderCountDownViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyOrderCountDownViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private Drawable createColorDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // Gives each background a 3 dp corner radius, converted to pixels.
        float dpConst = DensityUtil2.dpToPx(3.0F);
        gradientDrawable.setCornerRadius(dpConst);
        return gradientDrawable;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Inflated with attachToRoot false and then added explicitly, so findViewById below finds
        // the child views inside this view.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.my_order_v11_count_down_layout, this, false);
        addView(container);
        dayTv = findViewById(R.id.day);
        hourTv = findViewById(R.id.hour);
        minTv = findViewById(R.id.min);
        secTv = findViewById(R.id.sec);

        dayDescTv = findViewById(R.id.day_desc);
        hourDescTv = findViewById(R.id.hour_desc);
        minDescTv = findViewById(R.id.min_desc);
        // XML colors are applied only when attributes are given, and both fall back to the same
        // default color resource. The code-only constructor keeps the layout's own colors.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyOrderCountDownViewV2);
            int defaultColor = d1_2.a().getColor(R.color.color_workbench_default_c_my_order_payment);
            int textColor = typedArray.getColor(R.styleable.MyOrderCountDownViewV2_mainTextColor, defaultColor);
            int subTextColor = typedArray.getColor(R.styleable.MyOrderCountDownViewV2_subTextColor, defaultColor);
            // Recycled before the setters run, since only the two extracted ints are needed
            // afterwards.
            typedArray.recycle();
            setTextColor(textColor);
            setSubTextColor(subTextColor);
        }
    }

    private void setTvWidth(TextView tv, int width) {
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // Assumes the text view already has layout params from the inflated layout.
        layoutParams.width = width;
        tv.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        if (mTimer != null) {
            // A finished countdown is not restarted when the view is attached again.
            if (!isFinish) {
                mTimer.start();
            }
        }
        // 添加锁屏开屏后timer状态变化的监听
        IntentFilter filter = i1_2.a(Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT);
        // Registered on every attach and paired with the unregister call in onDetachedFromWindow.
        ReceiverAdapter.registerReceiver(getContext(), mReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Context.unregisterReceiver throws if the receiver is not registered, so any such failure
        // is only logged.
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            AppInitializer.logError("DCountDownTimerView",e);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (mTimer != null) {
            // Any visibility other than VISIBLE, or a finished countdown, cancels the timer.
            if (visibility == View.VISIBLE && !isFinish) {
                mTimer.start();
            } else {
                mTimer.cancel();
            }
        }
    }

    /**
     * @param millisInFuture 倒计时的总毫秒数
     */
    public void setFuture(long millisInFuture) {
        // Zero or negative durations are ignored and leave any existing timer and display
        // untouched.
        if (millisInFuture <= 0) {
            return;
        }
        isFinish = false;

        // The anonymous subclass writes each tick into the text views and records completion in
        // isFinish.
        mTimer = new FormattedCountDownTimer(millisInFuture) {
            @SuppressLint("SetTextI18n")
            @Override
            public void updateDisplay(String d, String h, String m, String s) {
                super.updateDisplay(d, h, m, s);
                if (dayTv == null || hourTv == null || minTv == null || secTv == null) return;
                // The day field is hidden while the day count is 0 and shown otherwise.
                if ("0".equals(d)) {
                    dayTv.setVisibility(View.GONE);
                    dayDescTv.setVisibility(View.GONE);
                } else {
                    dayTv.setVisibility(View.VISIBLE);
                    dayDescTv.setVisibility(View.VISIBLE);
                }
                dayTv.setText(d);
                hourTv.setText(h);
                minTv.setText(m);
                secTv.setText(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isFinish = true;
            }
        };
        // If the view is detached or its window is hidden, the start waits for onAttachedToWindow
        // or onWindowVisibilityChanged.
        if (isAttached && getWindowVisibility() == View.VISIBLE) {
            mTimer.start();
        }
    }

    /**
     * The width goes straight into LayoutParams, so it is in pixels or is a constant such as
     * WRAP_CONTENT.
     */
    public void setItemWidth(int width) {
        setTvWidth(dayTv, width);
        setTvWidth(hourTv, width);
        setTvWidth(minTv, width);
        setTvWidth(secTv, width);
    }

    /**
     * Seconds have no label view, so only three labels change.
     */
    public void setSubTextColor(int color) {
        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }
    public void setTextBackgroundColor(int color) {
        // Each view gets its own drawable instance with rounded corners.
        dayTv.setBackgroundDrawable(createColorDrawable(color));
        hourTv.setBackgroundDrawable(createColorDrawable(color));
        minTv.setBackgroundDrawable(createColorDrawable(color));
        secTv.setBackgroundDrawable(createColorDrawable(color));
    }

    /**
     * Colors both the numbers and the labels. A later setSubTextColor call can override the
     * labels, as initView does.
     */
    public void setTextColor(int color) {
        dayTv.setTextColor(color);
        hourTv.setTextColor(color);
        minTv.setTextColor(color);
        secTv.setTextColor(color);
        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        dayTv.setTextSize(unit, size);
        hourTv.setTextSize(unit, size);
        minTv.setTextSize(unit, size);
        secTv.setTextSize(unit, size);
    }

    /**
     * Screen-off always cancels the timer. User-present starts it only while the view is shown and
     * the countdown has not finished.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTimer != null) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mTimer.cancel();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    // isShown also needs every ancestor to be visible and the view to be attached
                    // to a window.
                    if (isShown() && !isFinish) {
                        mTimer.start();
                    } else {
                        mTimer.cancel();
                    }
                }
            }
        }
    };

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void setDayTextMarginRight(int dp) {
        // The cast needs the day label to sit directly in a LinearLayout. The value is written to
        // rightMargin unchanged, and LayoutParams margins are in pixels.
        LayoutParams layoutParams = (LayoutParams) dayDescTv.getLayoutParams();
        layoutParams.rightMargin = dp;
        dayDescTv.setLayoutParams(layoutParams);
    }
}
