/*
 * Shows rows one at a time in a ViewSwitcher, sliding each new row up over the old one on a timer.
 * setMarqueeAdapter installs the adapter that makes and fills rows and starts the timer. Each tick
 * in onTicket has the adapter fill the hidden child for a growing index, then switches to it.
 * Visibility, focus and attach events pause, resume or destroy the timer, and every resume ticks
 * once at once.
 */
package com.alibaba.wireless.detail_dx.widgetnode.marquee;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

public class MarqueeTimerContainer extends LinearLayout {


    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * 轮播消息容器
     */
    private ViewSwitcher vsSwitch;

    /**
     * 时间间隔
     */
    private int timeInterval = 2000;

    /**
     * Default duration for the animations built in init; an adapter's animation time is applied
     * to this container's animations only.
     */
    private static int anim_duration = 500;

    private MarqueeAdapter mAadpter;

    @Nullable
    protected HandlerTimer mTimer;

    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;


    public MarqueeTimerContainer(Context context) {
        super(context);

        init(context, null, -1);

    }


    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);


    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }


    private void init(Context ctx, AttributeSet attrs, int defStyleAttr) {
        mContext = ctx;
        LayoutInflater.from(mContext).inflate(R.layout.marquee_container, this);
        vsSwitch = (ViewSwitcher) this.findViewById(R.id.marq_switcher);
        // Both animations move by one 34 dp row: the incoming row rises from below and the
        // outgoing row rises out the top.
        int switch_height = DisplayUtil.dipToPixel(34.0F);
        Log.e("Home", "switch height : " + switch_height);
        TranslateAnimation animation = new TranslateAnimation(0, 0, switch_height, 0);
        animation.setFillAfter(false);

        //设置动画持续时间
        animation.setDuration(anim_duration);
        //设置进入动画
        vsSwitch.setInAnimation(animation);

        animation = new TranslateAnimation(0, 0, 0, -switch_height);
        animation.setFillAfter(false);
        //设置动画持续时间
        animation.setDuration(anim_duration);
        vsSwitch.setOutAnimation(animation);

    }

    public void setMarqueeAdapter(MarqueeAdapter adapter) {
        if (mAadpter != adapter) {
            mAadpter = adapter;
        }
        // Passing the same adapter again still re-runs initWithAdapter; passing null clears the
        // adapter and pauses the timer.
        if (mAadpter != null) {
            initWithAdapter();
        } else {
            onTimerStop();
        }
    }

    public MarqueeAdapter getAadpter() {
        return mAadpter;
    }

    public void setTimeInterval(int interval) {
        timeInterval = interval;
        // Resets to the first item and ticks at once, then replaces the timer with one using the
        // new interval. It starts only if the view is shown with window focus; otherwise a later
        // focus, visibility or attach event starts it.
        onTimerStop();
        onTimerDestroy();
        mgsIndexSel = 0;
        onTicket();
        mTimer = new HandlerTimer(interval, new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });
        if (isShown() && mHasWindowFocus) {
            mTimer.start();
        }
    }

    protected void initWithAdapter() {
        onTimerStop();
        // setFactory adds two children and a ViewSwitcher accepts no more than two, so old rows
        // must go before a new factory is set.
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        int time = mAadpter.getMarqueeTime();
        // A positive adapter time replaces the interval and drops the timer so onTimerStart
        // rebuilds it; zero keeps the current timer and interval.
        if (time > 0) {
            timeInterval = time;
            onTimerDestroy();
        }

        int anim_time = mAadpter.getMarqueeAnimationTime();
        if (anim_time > 0) {
            vsSwitch.getInAnimation().setDuration(anim_time);
            vsSwitch.getOutAnimation().setDuration(anim_time);
        }

        onTimerStart();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            onTimerStop();
        } else {
            if (isShown() && mHasWindowFocus) {
                onTimerStart();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts only when the view is shown and the window has focus.
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mHasWindowDetached = false;
        // Starts without checking visibility or focus; a later visibility or focus event pauses it
        // again if needed.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Drops the timer; onTimerStart builds a new one with the current interval after
        // reattaching.
        onTimerDestroy();
    }


    protected void onTimerStart() {

        if (mAadpter == null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
        }
        // Every start advances one row at once, so regaining focus shows the next item without
        // waiting a full interval.
        onTicket();
        mTimer.start();
    }

    protected void onTimerStop() {
        if (mTimer != null) {
            // Pausing keeps the timer object so onTimerStart can resume it.
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * Count of ticks so far, passed to the adapter as the position; the adapter wraps it to its
     * item count.
     */
    private int mgsIndexSel = 0;

    private void onTicket() {
        // With an interval of Integer.MAX_VALUE only two ticks run: the index goes 0, 1, 2, and
        // from 2 on every tick returns here.
        if (mgsIndexSel > 1 && (timeInterval) == Integer.MAX_VALUE) {
            return;
        }
        View flipper = vsSwitch.getNextView();
        // Until an adapter sets the factory the switcher has no children, so getNextView returns
        // null and ticks do nothing.
        if (flipper == null) {
            return;
        }
        mAadpter.onUpdateView(flipper, mgsIndexSel);
        ++mgsIndexSel;
        // After Integer.MAX_VALUE ticks the increment overflows to a negative value; resetting to
        // 0 keeps the adapter's modulo from getting a negative position.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }


}
