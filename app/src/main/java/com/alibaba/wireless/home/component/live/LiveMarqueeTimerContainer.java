/*
 * Shows one row at a time in a ViewSwitcher and slides to the next row on each timer tick, filling
 * it from a LiveMarqueeAdapter. setMarqueeAdapter installs the adapter's view factory and starts
 * ticking, while setTimeInterval replaces the timer. The window and visibility callbacks pause the
 * timer while the view is hidden or the window lacks focus and resume it otherwise. On detach they
 * destroy it, so reattaching builds a fresh one. Each tick fills the hidden child with the item at
 * mgsIndexSel, advances the index and calls showNext, whose animations were set up in
 * onFinishInflate.
 */
package com.alibaba.wireless.home.component.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

public class LiveMarqueeTimerContainer extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private LiveMarqueeAdapter mAadpter;

    private ViewSwitcher vsSwitch;
    /**
     * Static, so shared by every container; it is read only when onFinishInflate builds the slide
     * animations, and an adapter value set later changes it only for containers inflated
     * afterwards.
     */
    private static int anim_duration = 500;
    private int timeInterval = 3000;

    protected @Nullable
    HandlerTimer mTimer;
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;

    /**
     * Ever-growing position passed to the adapter, which maps it onto its list.
     */
    private int mgsIndexSel = 0;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public LiveMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
        // Without this call, a container made in code would switch rows with no slide animation.
        onFinishInflate();
    }

    public LiveMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public LiveMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.live_marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
    }

    public void setMarqueeAdapter(LiveMarqueeAdapter adapter) {
        if (mAadpter != adapter) {
            mAadpter = adapter;
        }

        // Even the same adapter triggers a rebuild, which is how the constructor refreshes the
        // rows after new data.
        if (null != mAadpter) {
            initWithAdapter();
        }
    }

    public LiveMarqueeAdapter getAadpter(){
        return mAadpter;
    }

    /**
     * Stops the timer already held, then builds a new one and starts it whether or not the view
     * is shown.
     */
    public void setTimeInterval(int timeInterval){
        this.timeInterval = timeInterval;
        onTimerDestroy();
        this.mTimer = new HandlerTimer(timeInterval, new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });
        this.mTimer.start();
    }

    protected void initWithAdapter() {
        onTimerStop();

        // ViewSwitcher accepts at most two children and setFactory adds two, so the old rows must
        // go before another adapter is installed.
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });

        //修改切换时间
        int marqueeTime = mAadpter.getMarqueeTime();
        if (marqueeTime > 0)
            timeInterval = marqueeTime;

        //修改切换的动画时间
        int marqueeAnimationTime = mAadpter.getMarqueeAnimationTime();
        if (marqueeAnimationTime > 0)
            anim_duration = marqueeAnimationTime;

        onTimerStart();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The slide distance equals a 34dp row: the incoming row rises from one row below and the
        // outgoing one leaves to one row above.
        int switchHeight = DisplayUtil.dipToPixel(34);
        Log.e("Home", "switch height : " + switchHeight);
        final TranslateAnimation inAnimation = new TranslateAnimation(0, 0,
                switchHeight, 0);
        inAnimation.setFillAfter(false);
        // Runs when this view is inflated from XML, and is called by the code-only constructor.
        inAnimation.setDuration(anim_duration);
        vsSwitch.setInAnimation(inAnimation);
        final TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0,
                -switchHeight);
        outAnimation.setFillAfter(false);
        outAnimation.setDuration(anim_duration);
        vsSwitch.setOutAnimation(outAnimation);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE)
            onTimerStop();
        else {
            if (isShown() && mHasWindowFocus)
                onTimerStart();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus)
            onTimerStart();
        else
            onTimerStop();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus)
            onTimerStart();
        else
            onTimerStop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // Builds a new timer after a detach, because onDetachedFromWindow dropped the old one and
        // onTimerStart creates one with the current interval.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        onTimerDestroy();
    }

    protected void onTimerStart() {
        if (mAadpter == null)
            return;
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
        }
        // Each start fills and shows the next row at once, so regaining focus or visibility
        // advances the marquee without waiting a full period.
        onTicket();
        mTimer.start();
    }
    protected void onTimerStop() {
        if (mTimer == null)
            return;
        // Pausing keeps the timer object, so a later start reuses it rather than building a new
        // one.
        mTimer.pause();
    }

    protected void onTimerDestroy() {
        if (mTimer == null)
            return;
        mTimer.stop();
        mTimer = null;
    }

    private void onTicket() {
        final View nextView = vsSwitch.getNextView();
        // With no factory set, the switcher has no children, so ticks before an adapter arrives do
        // nothing.
        if (nextView == null) {
            return;
        }
        mAadpter.onUpdateView(nextView, mgsIndexSel);
        mgsIndexSel++;
        // Past Integer.MAX_VALUE the increment wraps negative; resetting to 0 keeps the adapter's
        // modulo index non-negative.
        if (mgsIndexSel < 0)
            mgsIndexSel = 0;
        vsSwitch.showNext();
    }
}
