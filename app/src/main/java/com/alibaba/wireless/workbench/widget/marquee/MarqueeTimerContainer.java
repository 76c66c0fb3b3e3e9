/*
 * Vertical marquee built on a ViewSwitcher. A HandlerTimer calls onTicket, which fills the
 * switcher's next view through the MarqueeAdapter with a running index and slides it in from
 * below. setMarqueeAdapter and initWithAdapter install the adapter's view factory and start
 * ticking. The attach, detach, visibility and focus callbacks pause, resume or destroy the timer,
 * and setTimeInterval replaces it with one at a new period. All these paths share mTimer,
 * timeInterval, mgsIndexSel and the two window flags, and each method can be rerouted to
 * $surgeonFlag when InstrumentAPI reports a hook for its id.
 */
package com.alibaba.wireless.workbench.widget.marquee;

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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.utils.HandlerTimer;

import java.lang.ref.WeakReference;

public class MarqueeTimerContainer extends LinearLayout {

    private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewSwitcher vsSwitch;
    private MarqueeAdapter mAadpter;
    /**
     * Static, so a positive getMarqueeAnimationTime changes it for every container; animations
     * created in init keep the value read at that time.
     */
    private static int anim_duration = 500; //切换动画时间ms
    //2s一条，设置Integer.MAX_VALUE可以停止
    private int timeInterval = 2000;
    @Nullable
    protected HandlerTimer mTimer;
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    /**
     * Index of the next row to request from the adapter; it only grows, and is reset to 0 in
     * setTimeInterval or when it overflows.
     */
    private int mgsIndexSel = 0;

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

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, attrs, Integer.valueOf(defStyle)});
            return;
        }
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.marquee_container, this);
        vsSwitch = this.findViewById(R.id.marq_switcher);
        // Slide distance: the incoming view starts this far below and the outgoing view ends this
        // far above, each over anim_duration ms.
        int height = DensityUtil2.dp2px(34.0F);
        Log.e("Home", "switch height : " + height);

        Animation in = new TranslateAnimation(0, 0, height, 0);
        in.setFillAfter(false);
        in.setDuration(anim_duration);
        vsSwitch.setInAnimation(in);
        Animation out = new TranslateAnimation(0, 0, 0, -height);
        out.setFillAfter(false);
        out.setDuration(anim_duration);
        vsSwitch.setOutAnimation(out);
    }

    private void onTicket() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        //列表停止滚动
        if (mgsIndexSel > 1 && timeInterval == Integer.MAX_VALUE) {
            // With timeInterval at Integer.MAX_VALUE, ticks still run for indexes 0 and 1 and stop
            // from index 2 on.
            return;
        }
        // getNextView returns the hidden child, which is filled before showNext so the slide-in
        // shows the new text; it is null while the switcher has fewer than two children.
        View childAt = vsSwitch.getNextView();
        if (childAt == null) {
            return;
        }
        mAadpter.onUpdateView(childAt, mgsIndexSel);
        mgsIndexSel++;
        // Past Integer.MAX_VALUE the counter wraps negative and is reset to 0 here.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }

    public MarqueeAdapter getAadpter() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (MarqueeAdapter) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return mAadpter;
    }

    public void initWithAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Pauses the current timer before the switcher's children are removed and recreated by the
        // new factory.
        onTimerStop();
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        // setFactory makes the switcher call makeView for its two children right away, so mAadpter
        // must already be set at this point.
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {

            private transient /* synthetic */ ISurgeon $surgeonFlag = null;

            @Override
            public View makeView() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        // Only positive adapter values override; for example, MarqueeTextAdapter returns 0, so
        // timeInterval stays at 2000 or at whatever setTimeInterval last set.
        int marqueeTime = mAadpter.getMarqueeTime();
        if (marqueeTime > 0) {
            timeInterval = marqueeTime;
        }
        int marqueeAnimationTime = mAadpter.getMarqueeAnimationTime();
        if (marqueeAnimationTime > 0) {
            anim_duration = marqueeAnimationTime;
        }
        // Reuses a paused timer if one exists, so its period stays the one it was created with.
        onTimerStart();
    }

    @Override
    public void onAttachedToWindow() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // Creates a new WeakTicker timer with the current timeInterval, since detaching destroyed
        // the old one; this does nothing until an adapter is set.
        onTimerStart();
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Dropping the timer, together with the flag, keeps setTimeInterval from starting a new
        // timer while detached.
        onTimerDestroy();
    }

    @Override
    public void onFinishInflate() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onFinishInflate();
    }

    public void onTimerDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        } else if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void onTimerStart() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Without an adapter there is nothing to tick, so no timer is created.
        if (mAadpter == null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new WeakTicker(this));
        }
        // Each start also ticks once immediately, so each resume through focus, visibility or
        // attach advances one row before the timer's period elapses.
        onTicket();

        mTimer.start();
    }

    public void onTimerStop() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        } else if (mTimer != null) {
            // Pauses but keeps mTimer, so a later onTimerStart resumes the same timer instead of
            // making a new one.
            mTimer.pause();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Runs only while the view is shown in its hierarchy and the window has focus; if either
        // condition is false, the timer pauses.
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(hasWindowFocus)});
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored so the visibility callbacks can check focus later.
        this.mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);

        // Unlike the other callbacks, a visible window that is not yet shown or focused leaves the
        // timer as it is.
        if (visibility == VISIBLE) {
            if (isShown() && mHasWindowFocus) {
                onTimerStart();
            }
        } else {
            onTimerStop();
        }
    }

    public void setMarqueeAdapter(MarqueeAdapter adapter) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, adapter});
            return;
        }
        // Passing the same adapter still falls through to initWithAdapter, so it recreates rows
        // and restarts; null clears the adapter without restarting.
        if (this.mAadpter != adapter) {
            this.mAadpter = adapter;
        }
        if (this.mAadpter != null) {
            initWithAdapter();
        }
    }

    public void setTimeInterval(int interval) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(interval)});
            return;
        }
        // Stops and destroys the current timer, restarts from row 0 with an immediate tick, then
        // runs a new timer at the given interval while attached. This timer's runnable holds the container
        // strongly, unlike WeakTicker.
        timeInterval = interval;
        onTimerStop();
        onTimerDestroy();
        mgsIndexSel = 0;
        // Ticks with index 0 even while detached, so the first row is filled right away.
        onTicket();
        // While detached no timer is created; onAttachedToWindow later builds one at the stored
        // interval.
        if (mHasWindowDetached) {
            return;
        }
        HandlerTimer handlerTimer = new HandlerTimer(interval, new Runnable() {

            private transient ISurgeon $surgeonFlag = null;

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    onTicket();
                }
            }
        });
        mTimer = handlerTimer;
        handlerTimer.start();
    }

    // Holds the container weakly so the timer does not keep a detached view alive
    public static final class WeakTicker implements Runnable {

        private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
        public final WeakReference<MarqueeTimerContainer> containerRef;

        public WeakTicker(MarqueeTimerContainer container) {
            this.containerRef = new WeakReference<>(container);
        }

        @Override
        public final void run() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            WeakReference<MarqueeTimerContainer> weakReference = this.containerRef;
            // Once the container has been collected, get() returns null and the tick does nothing.
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().onTicket();
            }
        }
    }

}
