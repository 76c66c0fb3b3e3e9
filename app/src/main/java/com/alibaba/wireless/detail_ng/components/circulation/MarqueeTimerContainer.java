/*
 * Shows one adapter-made row at a time inside a ViewSwitcher and swaps to the next row on a timer,
 * sliding the new row up from below while the old one leaves upward. setMarqueeAdapter builds the
 * switcher's two children through the adapter. On each tick, onTicket asks the adapter to fill the
 * hidden child for the running index before flipping to it. The HandlerTimer is paused when the
 * view is hidden or loses window focus, resumed when both return, and discarded on detach or on an
 * interval change. Every start also advances one row at once, and canMarquee switches off both the
 * timer and the animations.
 */
package com.alibaba.wireless.detail_ng.components.circulation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.utils.HandlerTimer;

/**
 * 一个带定时器的跑马灯显示的容器
 */
public class MarqueeTimerContainer extends LinearLayout {
    /**
     * Every method below first checks InstrumentAPI.support with its own key and, when that is
     * true, hands the call to surgeon$dispatch and skips its body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    protected HandlerTimer mTimer;

    //控制定时器相关属性
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    /**
     * Milliseconds between ticks, replaced by setTimeInterval or by a positive adapter
     * getMarqueeTime; Integer.MAX_VALUE makes onTicket stop advancing after the first two rows.
     */
    private int timeInterval = 2000;
    /**
     * Index handed to the adapter on the next tick; it only grows, and setTimeInterval resets it
     * to 0.
     */
    private int mgsIndexSel = 0;
    private ViewSwitcher vsSwitch;
    /**
     * Default duration for the animations built in init; an adapter's animation time is applied
     * to this container's animations only.
     */
    private static int anim_duration = 500;

    private Context mContext;

    /**
     * Built once in init and kept so setCanMarquee(true) can reattach them after they were
     * cleared.
     */
    private TranslateAnimation animationTop, animationBottom;

    /**
     * When false, no timer is created and row swaps are not animated.
     */
    private boolean canMarquee = true;

    private LayoutInflater mInflater;
    /**
     * Null until setMarqueeAdapter runs; onTimerStart does nothing while it is null.
     */
    private MarqueeAdapter mAadpter;

    public MarqueeTimerContainer(Context context) {
        super(context);
        init(context,null, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Builds the switcher's slide animations from a 34 dp height: the incoming row moves from 34
     * dp below up to its place, and the outgoing row moves from its place to 34 dp above.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            incrementalChange.surgeon$dispatch("1", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.marquee_container,this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
        int dpToPx = DensityUtil2.dpToPx(34.0f);
        StringBuilder sb = new StringBuilder();
        sb.append("switch height : ");
        sb.append(dpToPx);
        Log.e("Home",sb.toString());

        animationTop = new TranslateAnimation(0.0f, 0.0f, dpToPx, 0.0f);
        // Fill-after is off, so each row is drawn at its own layout position once the slide ends.
        animationTop.setFillAfter(false);
        animationTop.setDuration((long) anim_duration);
        vsSwitch.setInAnimation(animationTop);
        animationBottom = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-dpToPx));
        animationBottom.setFillAfter(false);
        animationBottom.setDuration((long) anim_duration);
        vsSwitch.setOutAnimation(animationBottom);
    }

    public MarqueeAdapter getAadpter() {
        ISurgeon incrementalChange = $surgeonFlag;
        return InstrumentAPI.support(incrementalChange, "4") ? (MarqueeAdapter) incrementalChange.surgeon$dispatch("4", new Object[]{this}) : this.mAadpter;
    }

    /**
     * 根据当前显示的view调整切换器宽度
     */
    private void adjustViewSwitcherWidth() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "17")) {
            incrementalChange.surgeon$dispatch("17", new Object[]{this});
        } else if (vsSwitch != null) {
            View currentView = vsSwitch.getCurrentView();
            if (currentView != null) {
                // measure(0, 0) uses UNSPECIFIED specs in both directions, so the width taken is
                // the row's natural content width, which then becomes the switcher's fixed width.
                currentView.measure(0, 0);
                int measuredWidth = currentView.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = vsSwitch.getLayoutParams();
                layoutParams.width = measuredWidth;
                vsSwitch.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Rebuilds the switcher children for the current adapter and restarts the timer; mAadpter must
     * be non-null, which setMarqueeAdapter checks before calling.
     */
    public void initWithAdapter() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "6")) {
            incrementalChange.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        onTimerStop();
        // ViewSwitcher.setFactory adds two new children and a ViewSwitcher accepts at most two, so
        // the old ones must be removed first or that add throws.
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View makeView() {
                ISurgeon incrementalChange = $surgeonFlag;
                return InstrumentAPI.support(incrementalChange, "1") ? (View) incrementalChange.surgeon$dispatch("1", new Object[]{this}) : mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        int marqueeTime = mAadpter.getMarqueeTime();
        // Destroying the timer makes onTimerStart below build a new one with the adapter's
        // interval; zero or below leaves the current interval and timer in place.
        if (marqueeTime > 0) {
            timeInterval = marqueeTime;
            onTimerDestroy();
        }
        int marqueeAnimationTime = mAadpter.getMarqueeAnimationTime();
        if (marqueeAnimationTime > 0) {
            animationTop.setDuration((long) marqueeAnimationTime);
            animationBottom.setDuration((long) marqueeAnimationTime);
        }
        // Starts ticking and shows the first row right away through onTicket.
        onTimerStart();
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "11")) {
            incrementalChange.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // A fresh timer is built here because detaching destroyed the old one.
        onTimerStart();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "12")) {
            incrementalChange.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Drops the timer so no ticks run while the view is off the window.
        onTimerDestroy();
    }

    @Override // android.view.View
    public void onFinishInflate() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "7")) {
            incrementalChange.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onFinishInflate();
    }

    public void onTimerDestroy() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "15")) {
            incrementalChange.surgeon$dispatch("15", new Object[]{this});
        } else if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void onTimerStart() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "13")) {
            incrementalChange.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (mAadpter == null) {
            return;
        }
        // An existing, paused timer is reused with its old interval; a new one is made only when
        // none exists and marquee is allowed.
        if (mTimer == null && canMarquee) {
            mTimer = new HandlerTimer((long) timeInterval, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon incrementalChange = $surgeonFlag;
                    if (InstrumentAPI.support(incrementalChange, "1")) {
                        incrementalChange.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    onTicket();
                }
            });
        }

        // Each start runs one tick immediately, so regaining focus or visibility also moves to the
        // next row.
        onTicket();
        if (mTimer != null) {
            mTimer.start();
        }
    }

    public void onTimerStop() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "14")) {
            incrementalChange.surgeon$dispatch("14", new Object[]{this});
        } else if (mTimer != null) {
            // Pausing keeps the timer, so the next onTimerStart resumes this same instance.
            mTimer.pause();
        }
    }

    @Override // android.view.View
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "10")) {
            incrementalChange.surgeon$dispatch("10", new Object[]{this, changedView, visibility});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Runs only while the view is shown and the window has focus.
        if (!isShown() || !mHasWindowFocus) {
            onTimerStop();
        } else {
            onTimerStart();
        }
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "9")) {
            incrementalChange.surgeon$dispatch("9", new Object[]{this, hasWindowFocus});
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored because the visibility callbacks also need the focus state before they restart
        // the timer.
        mHasWindowFocus = hasWindowFocus;
        if (!isShown() || !mHasWindowFocus) {
            onTimerStop();
        } else {
            onTimerStart();
        }
    }

    @Override // android.view.View
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "8")) {
            incrementalChange.surgeon$dispatch("8", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Any non-visible window state stops the timer; VISIBLE alone does not restart it, because
        // the view must also be shown and the window focused.
        if (visibility != View.VISIBLE) {
            onTimerStop();
        } else if (isShown() && mHasWindowFocus) {
            onTimerStart();
        }
    }

    private void onTicket() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "16")) {
            incrementalChange.surgeon$dispatch("16", new Object[]{this});
        } else if (mgsIndexSel <= 1 || timeInterval != Integer.MAX_VALUE) {
            View nextView = vsSwitch.getNextView();
            if (nextView != null) {
                // The hidden child is filled before showNext, so the incoming row already has its
                // content when the slide starts.
                mAadpter.onUpdateView(nextView, mgsIndexSel);
                mgsIndexSel++;
                // After Integer.MAX_VALUE ticks the increment wraps to a negative value, and the
                // index restarts at 0.
                if (mgsIndexSel < 0) {
                    mgsIndexSel = 0;
                }
                vsSwitch.showNext();
            }
        }
    }

    public void setCanMarquee(boolean canMarquee) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            incrementalChange.surgeon$dispatch("2", new Object[]{this, canMarquee});
            return;
        }
        // Turning marquee off drops the timer and clears the animations, so a later direct tick
        // swaps rows instantly. Turning it on only restores the animations; the timer returns on
        // the next onTimerStart.
        this.canMarquee = canMarquee;
        if (!canMarquee) {
            if (mTimer != null) {
                mTimer.stop();
            }
            mTimer = null;
            if (vsSwitch != null) {
                vsSwitch.setInAnimation(null);
                vsSwitch.setOutAnimation(null);
                return;
            }
            return;
        }
        if (vsSwitch != null) {
            vsSwitch.setInAnimation(animationTop);
            vsSwitch.setOutAnimation(animationBottom);
        }
    }

    public void setMarqueeAdapter(MarqueeAdapter adapter) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "3")) {
            incrementalChange.surgeon$dispatch("3", new Object[]{this, adapter});
            return;
        }
        // Passing the same adapter still reinitializes, since any non-null value rebuilds the
        // children and restarts. Null clears the adapter and pauses the timer, leaving the current
        // row on screen.
        if (mAadpter != adapter) {
            mAadpter = adapter;
        }
        if (mAadpter != null) {
            initWithAdapter();
        } else {
            onTimerStop();
        }
    }

    public void setTimeInterval(int timeInterval) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "5")) {
            incrementalChange.surgeon$dispatch("5", new Object[]{this, timeInterval});
            return;
        }
        // Replaces the timer instead of pausing it and restarts rows from index 0 with one
        // immediate tick.
        this.timeInterval = timeInterval;
        onTimerStop();
        onTimerDestroy();
        mgsIndexSel = 0;
        onTicket();
        if (canMarquee) {
            mTimer = new HandlerTimer((long) timeInterval, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon incrementalChange = $surgeonFlag;
                    if (InstrumentAPI.support(incrementalChange, "1")) {
                        incrementalChange.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    onTicket();
                }
            });
        }
        // The new timer starts only while the view is shown and focused; otherwise a later
        // visibility or focus change starts it through onTimerStart.
        if (mTimer != null && isShown() && mHasWindowFocus) {
            mTimer.start();
        }
    }
}
