/*
 * Rotates rows in a ViewSwitcher on a timer, with each row's content supplied by a MarqueeAdapter.
 * setMarqueeAdapter installs the adapter's view factory and timings, then starts the timer. Each
 * tick asks the adapter to fill the hidden view for the current index and switches to it, using
 * the slide animations built by setMarqueeItemCount. Attach, detach, visibility and window-focus
 * callbacks pause, resume or destroy the timer, and the timer runs only once an adapter is set.
 * Every start shows the next row at once, and the timer keeps ticking after that.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.utils.HandlerTimer;

import java.lang.ref.WeakReference;

public class OrderMarqueeTimerContainer extends LinearLayout {

    private MarqueeAdapter mAadpter;
    private ViewSwitcher vsSwitch;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Static, so a duration taken from one container's adapter applies to every instance. It is
     * read only when setMarqueeItemCount builds the animations.
     */
    private static int anim_duration = 500;
    /**
     * Milliseconds between ticks. It is read only when a timer is created, so an existing timer
     * keeps its earlier interval.
     */
    private int timeInterval = 3000;

    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;

    /**
     * Index of the next item to show, passed to onUpdateView. It only increases, except that
     * setTimeInterval resets it to 0 and an overflow wraps it back to 0.
     */
    private int mgsIndexSel = 0;

    protected @Nullable
    HandlerTimer mTimer;

    /**
     * Slide distance of the switch animations: 50dp converted to pixels.
     */
    private int maxSpace;


    public OrderMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public OrderMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public OrderMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.order_marquee_container, this);
        vsSwitch =  findViewById(R.id.marq_switcher);
        maxSpace = DensityUtil2.dpToPx(50.0F);
    }


    /**
     * Fills the hidden view with the item at mgsIndexSel and switches to it. With timeInterval at
     * Integer.MAX_VALUE it stops after two items: the ticks at index 0 and 1 run and raise it to
     * 2, and later ticks return at once.
     */
    private void onTicket() {
        if (timeInterval == Integer.MAX_VALUE && mgsIndexSel>1) {
            return;
        }

        View nextView = vsSwitch.getNextView();
        // Null until the adapter's factory has created the switcher's views.
        if (nextView == null) {
            return;
        }

        mAadpter.onUpdateView(nextView, mgsIndexSel);
        mgsIndexSel++;
        // Past Integer.MAX_VALUE the increment wraps to a negative value, so the index restarts
        // from 0.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }

        vsSwitch.showNext();

    }

    public MarqueeAdapter getAadpter() {
        return mAadpter;
    }

    /**
     * Pauses the old timer and removes the old views before installing the factory, because
     * setFactory makes the switcher create its views at once. Only positive adapter times replace
     * the current ones, so a 0 keeps the existing values.
     */
    public void initWithAdapter() {
        onTimerStop();
        vsSwitch.removeAllViews();

        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        int interval = mAadpter.getMarqueeTime();
        if (interval > 0) {
            timeInterval = interval;
        }

        int anim_interval = mAadpter.getMarqueeAnimationTime();
        if (anim_interval > 0) {
            anim_duration = anim_interval;
        }
        onTimerStart();
    }

    /**
     * --------------- Timer relate ---------------
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        onTimerStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Stops and drops the timer, so the next start creates a new one with the current
        // timeInterval.
        onTimerDestroy();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * Returns while no adapter is set, so lifecycle callbacks that arrive before setMarqueeAdapter
     * do nothing. A paused timer is reused, and one item is advanced right away before the timer
     * starts.
     */
    public void onTimerStart() {
        if (mAadpter == null) {
            return;
        }
        if (null == mTimer) {
            mTimer = new HandlerTimer(timeInterval, new WeakTicker(this));
        }
        onTicket();
        mTimer.start();
    }

    /**
     * Pauses only; the timer is kept, and onTimerStart resumes it.
     */
    public void onTimerStop() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs only while the view and all its ancestors are visible and the window has focus.
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            this.onTimerStart();
        } else {
            this.onTimerStop();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window always pauses the timer; a visible window resumes it only if the
        // shown-and-focused check also passes.
        if (visibility != View.VISIBLE) {
            this.onTimerStop();
        } else {
            if (isShown() && mHasWindowFocus) {
                this.onTimerStart();
            }
        }
    }

    /**
     * Timer callback that holds the container weakly, so the timer does not keep the view
     * reachable. Once the view is collected, ticks do nothing.
     */
    public static final class WeakTicker implements Runnable {

        public final WeakReference<OrderMarqueeTimerContainer> container;

        public WeakTicker(OrderMarqueeTimerContainer container) {
            this.container = new WeakReference<OrderMarqueeTimerContainer>(container);
        }

        @Override
        public final void run() {
            if (container == null || container.get() == null) {
                return;
            }
            final OrderMarqueeTimerContainer containerView = container.get();
            containerView.onTicket();
        }
    }

    /**
     * Passing the same adapter again still rebuilds the views and restarts the timer; passing null
     * only clears the field.
     */
    public void setMarqueeAdapter(MarqueeAdapter adapter) {
        if (this.mAadpter != adapter) {
            mAadpter = adapter;
        }
        if (this.mAadpter != null) {
            initWithAdapter();
        }
    }

    /**
     * Call after setMarqueeAdapter, because the animations take anim_duration at the moment of
     * this call. With one item the switch has no animation. Otherwise the new view slides up from
     * maxSpace below while the old one leaves upward by maxSpace.
     */
    public void setMarqueeItemCount(int count) {
        if (count == 1) {
            vsSwitch.setInAnimation(null);
            vsSwitch.setOutAnimation(null);
        } else {
            Log.e("Home", "switch height : "+maxSpace);
            Animation animationIn = new TranslateAnimation(0f, 0f, maxSpace, 0f);
            animationIn.setFillAfter(false);
            animationIn.setDuration(anim_duration);
            vsSwitch.setInAnimation(animationIn);

            Animation animationOut = new TranslateAnimation(0f, 0f, 0f, - maxSpace);
            animationOut.setFillAfter(false);
            animationOut.setDuration(anim_duration);
            vsSwitch.setOutAnimation(animationOut);
        }
    }

    /**
     * Replaces the timer and restarts from item 0, which is shown immediately. Unlike
     * onTimerStart, the new timer's runnable refers to this view directly rather than through
     * WeakTicker.
     */
    public void setTimeInterval(final int newIntervalLen) {
        timeInterval = newIntervalLen;
        onTimerStop();
        onTimerDestroy();
        mgsIndexSel = 0;
        onTicket();
        mTimer = new HandlerTimer(newIntervalLen, new Runnable() {
            @Override
            public final void run() {
                onTicket();
            }
        });
        mTimer.start();
    }
}
