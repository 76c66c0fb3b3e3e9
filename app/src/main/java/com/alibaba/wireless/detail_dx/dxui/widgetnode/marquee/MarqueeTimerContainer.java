/*
 * A LinearLayout holding a ViewSwitcher that slides each new message in from below and the current
 * one out upward, stepping through adapter positions on a HandlerTimer. The adapter creates the
 * two switcher children, and on each tick it fills the hidden child before showNext swaps them.
 * Visibility and focus callbacks pause the timer when the view is hidden or unfocused and restart
 * it otherwise; attaching starts it and detaching destroys it. The timer, index, interval and
 * adapter are per-instance state shared by these callbacks, while anim_duration is static and
 * shared by all instances. As in the widget node, each method first offers its call to
 * $surgeonFlag through InstrumentAPI.support.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

public class MarqueeTimerContainer extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    private Context mContext;
    /**
     * Milliseconds between ticks; replaced by setTimeInterval or by a positive adapter
     * getMarqueeTime.
     */
    private int timeInterval = 2000;
    /**
     * Static, so a value set through one container's adapter is seen by every instance; it is read
     * only in init, when the animations are built.
     */
    private static int anim_duration = 500;
    protected HandlerTimer mTimer;
    /**
     * Assumed focused until a focus callback says otherwise, so the first visibility check can
     * start the timer.
     */
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    private LayoutInflater mInflater;
    /**
     * Next adapter position to show; onTicket advances it and setTimeInterval resets it to 0.
     */
    private int mgsIndexSel = 0;

    private ViewSwitcher vsSwitch;
    private MarqueeAdapter mAadpter;

    public MarqueeTimerContainer(Context context) {
        super(context);
        this.init(context, null, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, -1);

    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);

    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, attrs, defStyle});
            return;
        }
        this.mContext = context;
        // Inflating with this as the parent puts the layout's children directly into this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);

        // Both animations travel the 34 dp switcher height: the incoming view starts one height
        // below, and the outgoing one ends one height above.
        int switchHeight = DisplayUtil.dipToPixel(34.0F);
        Log.e("Home", "switch height : " + switchHeight);

        TranslateAnimation showAnim = new TranslateAnimation(0, 0, switchHeight, 0);
        showAnim.setFillAfter(false);
        showAnim.setDuration(anim_duration);
        vsSwitch.setInAnimation(showAnim);

        TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0, -switchHeight);
        hideAnim.setFillAfter(false);
        hideAnim.setDuration(anim_duration);
        vsSwitch.setOutAnimation(hideAnim);

    }

    public void setMarqueeAdapter(MarqueeAdapter adapter) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, adapter});
            return;
        }
        // Passing the same adapter again still reruns initWithAdapter; a null adapter is stored
        // but skips it.
        if (mAadpter != adapter) {
            mAadpter = adapter;
        }
        if (mAadpter != null) {
            initWithAdapter();
        }
    }

    public MarqueeAdapter getAadpter() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MarqueeAdapter) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mAadpter;
    }

    public void setTimeInterval(int timeInterval) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, timeInterval});
            return;
        }
        this.timeInterval = timeInterval;

        // cancel the old one
        onTimerStop();
        onTimerDestroy();

        //reset index
        mgsIndexSel = 0;
        // Ticks once immediately so position 0 shows without waiting a full interval.
        onTicket();
        mTimer = new HandlerTimer(timeInterval, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                onTicket();
            }
        });
        // If the view is hidden or unfocused, the timer waits for a later visibility, focus or
        // attach callback to start it.
        if (isShown() && mHasWindowFocus) {
            mTimer.start();
        }
    }

    protected void initWithAdapter() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Ticking is paused while the children are replaced; setFactory then has the ViewSwitcher
        // create its two children through the adapter.
        onTimerStop();
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View makeView() {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return mAadpter.onCreateView(mInflater,vsSwitch);
            }
        });

        // Non-positive adapter times keep the current values; TitleMarqueeAdapter returns 0 unless
        // setMarqueeTime was called, so the default 2000 ms or an earlier setting remains.
        int interval = mAadpter.getMarqueeTime();
        if (interval > 0) {
            timeInterval = interval;
        }
        int animTime = mAadpter.getMarqueeAnimationTime();
        if (animTime > 0) {
            // The animations were already built in init with the old duration, so this value
            // affects only containers initialized afterwards.
            anim_duration = animTime;
        }

        // Creates a timer with the current interval if none exists and shows the first item at
        // once.
        onTimerStart();
    }

    @Override
    protected void onFinishInflate() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onFinishInflate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Hiding only pauses, keeping the timer and the index, so showing the window again resumes
        // from the same position.
        if (visibility != View.VISIBLE) {
            onTimerStop();
        } else if (isShown() && mHasWindowFocus) {
            onTimerStart();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, hasWindowFocus});
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);

        mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, changedView, visibility});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // Attaching starts the timer without the shown-and-focused check; later visibility or
        // focus callbacks pause it if needed.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // The timer is dropped, so the next start builds a new one with the current timeInterval;
        // the index is kept.
        onTimerDestroy();
    }

    protected void onTimerStart() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Without an adapter there is nothing to fill, so no timer is created.
        if (mAadpter == null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {

                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    onTicket();
                }
            });
        }
        // Every start ticks immediately, so a pause followed by a start advances one item at once.
        onTicket();
        mTimer.start();
    }

    protected void onTimerStop() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (mTimer != null) {
            // Pausing keeps the timer object for reuse, unlike onTimerDestroy, which stops it and
            // clears the field.
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    private void onTicket() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // With timeInterval at Integer.MAX_VALUE the marquee stops after two items: ticks at index
        // 0 and 1 run, and from index 2 on each tick returns.
        if (mgsIndexSel > 1 && timeInterval == Integer.MAX_VALUE){
            return;
        }

        // The next view is the hidden child; it is null when no factory has created children yet,
        // as before any adapter is set.
        View nextView = vsSwitch.getNextView();

        if (nextView == null) {
            return;
        }

        // The raw index is passed, and the adapter maps it to an item; for example,
        // TitleMarqueeAdapter with 3 items shows item 1 at position 4.
        mAadpter.onUpdateView(nextView,mgsIndexSel);
        mgsIndexSel += 1;
        // wrap around on integer overflow
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }

        // showNext plays the slide animations and swaps which child is current, so the next tick
        // fills the other child.
        vsSwitch.showNext();
    }
}
