/*
 * A LinearLayout that shows a countdown as day, hour, minute and second number fields with unit
 * labels, driven by a FormattedCountDownTimer that setFuture creates and starts. The timer's
 * updateDisplay callback writes the four number fields, and its onFinish sets isFinish. The
 * attach, window-visibility and broadcast handlers check isFinish before they call start again.
 * Attaching registers mReceiver, while detaching cancels the timer and unregisters the receiver.
 * Every method other than the constructors first asks InstrumentAPI.support about $surgeonFlag
 * with its own key, and when that succeeds it hands the call to surgeon$dispatch and returns
 * without running its body.
 */
package com.alibaba.wireless.workbench.widget.countdown;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.i1_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.util.DensityUtil2;

import logging.ErrorLogger;

@SuppressLint("AppCompatCustomView")
public class MyOrderCountDownView extends LinearLayout {
    /**
     * Static, so all instances share it; each method reads it once to decide whether the call is
     * dispatched or runs locally.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * These stay null until initView finds them; updateDisplay checks these four for null before
     * it writes, but the styling setters do not.
     */
    private TextView dayTv;
    private TextView hourTv;
    private TextView minTv;
    private TextView secTv;
    /**
     * There are labels only for days, hours and minutes, with no seconds label, so the label
     * setters touch three views.
     */
    private TextView dayDescTv;
    private TextView hourDescTv;
    private TextView minDescTv;

    /**
     * This is null until the first setFuture call with a positive time, and each method that uses
     * it checks for null first.
     */
    private FormattedCountDownTimer mTimer;

    /**
     * isFinish is cleared by setFuture and set by onFinish; while it is true, no handler calls
     * start.
     */
    private boolean isAttached, isFinish;

    /**
     * Each constructor builds the child views at once, so the setters can be called as soon as the
     * view is constructed.
     */
    public MyOrderCountDownView(Context context) {
        super(context);
        initView();
    }

    public MyOrderCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyOrderCountDownView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When this call is dispatched, no layout is added and every TextView field stays null.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The layout is inflated into this view, so the findViewById calls below search its
        // children.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.my_order_v10_count_down_layout,this,false));
        // The casts assume that these ids are TextViews in the layout; an id the layout lacks
        // gives null.
        dayTv = (TextView) findViewById(R.id.day);
        hourTv = (TextView) findViewById(R.id.hour);
        minTv = (TextView) findViewById(R.id.min);
        secTv = (TextView) findViewById(R.id.sec);
        dayDescTv = (TextView) findViewById(R.id.day_desc);
        hourDescTv = (TextView) findViewById(R.id.hour_desc);
        minDescTv = (TextView) findViewById(R.id.min_desc);
    }

    /**
     * The time is passed unchanged to the FormattedCountDownTimer constructor, which defines its
     * unit and meaning.
     */
    public void setFuture(long time) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, new Long(time)});
            return;
        }
        // A non-positive time creates no timer, and any timer made earlier stays as it was.
        if (time <= 0) {
            return;
        }
        // Each call replaces mTimer without cancelling the previous one.
        isFinish = false;
        // The anonymous subclass holds this view, so its callbacks write directly into the view's
        // fields and its isFinish flag.
        mTimer = new FormattedCountDownTimer(time) {
            @SuppressLint("SetTextI18n")
            @Override
            public final void updateDisplay(String day, String hour, String minute, String second) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, day, hour, minute, second});
                    return;
                }
                super.updateDisplay(day, hour, minute, second);
                // The label views are not part of this null check, only the four number fields.
                if (dayTv != null && hourTv != null && minTv != null && secTv != null) {
                    // The day fields are hidden once the days reach "0" and shown otherwise.
                    if ("0".equals(day)) {
                        dayTv.setVisibility(GONE);
                        dayDescTv.setVisibility(GONE);
                    } else {
                        dayTv.setVisibility(VISIBLE);
                        dayDescTv.setVisibility(VISIBLE);
                    }
                    // For the values "0", "05", "30" and "09", the day field is hidden but its
                    // text is still set to "0", and the other three show those strings.
                    dayTv.setText(day);
                    hourTv.setText(hour);
                    minTv.setText(minute);
                    secTv.setText(second);
                }
            }

            @Override
            public final void onFinish() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                super.onFinish();
                // Once finished, no later attach, visibility change or unlock restarts the timer.
                isFinish = true;
            }
        };
        // The timer starts even when the view is not yet attached; onAttachedToWindow then calls
        // start on it again.
        mTimer.start();
    }

    /**
     * The width is in pixels, or a LayoutParams constant such as WRAP_CONTENT, and goes to the
     * four number fields; the labels keep their widths.
     */
    public void setItemWidth(int width) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, new Integer(width)});
            return;
        }
        setTvWidth(dayTv, width);
        setTvWidth(hourTv, width);
        setTvWidth(minTv, width);
        setTvWidth(secTv, width);
    }

    private void setTvWidth(TextView textView, int width) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, textView, new Integer(width)});
            return;
        }
        // This assumes the TextView already has layout params, as it does after inflation with a
        // parent.
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The params are set again so the view requests a new layout with the changed width.
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // This flag is kept in step with the attach and detach callbacks.
        isAttached = true;
        // The timer is started again after a detach cancelled it, unless it has already finished.
        if (mTimer != null && !isFinish) {
            mTimer.start();
        }

        // The filter listens for screen-off and user-present broadcasts, so the timer stops while
        // the screen is off and resumes after unlock.
        IntentFilter intentFilter = i1_2.a(Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT);
        // Registration happens on every attach and pairs with the unregister in
        // onDetachedFromWindow.
        ReceiverAdapter.registerReceiver(getContext(), mReceiver, intentFilter);

    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        isAttached = false;
        // The timer is cancelled before unregistering, so it stops even when unregistering throws.
        if (mTimer != null) {
            mTimer.cancel();
        }
        try {
            // Unregistering can throw if registration never took place; that case is logged rather
            // than allowed to crash the detach.
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            ErrorLogger.log("DCountDownTimerView", e);
        }
    }

    /**
     * Only the window's visibility is checked here, whereas the unlock path uses isShown, which
     * also covers the view's ancestors.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, new Integer(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (mTimer != null) {
            // Any visibility other than VISIBLE cancels the timer, so it does not tick while the
            // view is hidden.
            if (visibility == VISIBLE && !isFinish) {
                mTimer.start();
            } else {
                mTimer.cancel();
            }
        }
    }

    /**
     * The same receiver instance is used for every register and unregister, as unregisterReceiver
     * requires.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            if (mTimer != null) {
                // Actions other than the two below leave the timer unchanged.
                String actoin = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(actoin)) {
                    // Screen-off cancels whatever the state, including a timer that has already
                    // finished.
                    mTimer.cancel();
                } else if (Intent.ACTION_USER_PRESENT.equals(actoin)) {
                    // After unlock the timer resumes only if the view is actually on screen.
                    if (isShown() && !isFinish) {
                        mTimer.start();
                    } else {
                        // When the view is hidden or the timer has finished, unlock cancels rather
                        // than starts.
                        mTimer.cancel();
                    }
                }
            }
        }
    };

    /**
     * The unit is a TypedValue unit such as COMPLEX_UNIT_SP, and it is passed unchanged to each
     * number field.
     */
    public void setTextSize(int unit, float textSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, new Integer(unit), new Float(textSize)});
            return;
        }
        // Only the number fields change size; the unit labels keep their own size.
        dayTv.setTextSize(unit, textSize);
        hourTv.setTextSize(unit, textSize);
        minTv.setTextSize(unit, textSize);
        secTv.setTextSize(unit, textSize);
    }

    /**
     * This colors the numbers and labels together, so calling it after setSubTextColor overwrites
     * the label color.
     */
    public void setTextColor(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, new Integer(color)});
            return;
        }
        dayTv.setTextColor(color);
        hourTv.setTextColor(color);
        minTv.setTextColor(color);
        secTv.setTextColor(color);

        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }

    public void setTextBackgroundColor(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, new Integer(color)});
            return;
        }
        // Each field gets its own drawable instance rather than sharing one.
        dayTv.setBackgroundDrawable(createColorDrawable(color));
        // setBackgroundDrawable is the older name for setBackground and replaces any existing
        // background.
        hourTv.setBackgroundDrawable(createColorDrawable(color));
        minTv.setBackgroundDrawable(createColorDrawable(color));
        secTv.setBackgroundDrawable(createColorDrawable(color));
    }

    /**
     * Each call returns a new solid rounded rectangle; on the dispatch path the return value comes
     * from surgeon$dispatch instead.
     */
    private Drawable createColorDrawable(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (Drawable) iSurgeon.surgeon$dispatch("12", new Object[]{this, new Integer(color)});
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // The corners are rounded to 3dp converted to pixels.
        gradientDrawable.setCornerRadius(DensityUtil2.dipToPx(3f));
        return gradientDrawable;
    }

    /**
     * Only the three labels change, so call this after setTextColor to give the labels a different
     * color.
     */
    public void setSubTextColor(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, new Integer(color)});
            return;
        }
        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }

    /**
     * This only cancels and leaves isFinish false, so a later attach, visibility change or unlock
     * can call start again.
     */
    public void stopTimer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
