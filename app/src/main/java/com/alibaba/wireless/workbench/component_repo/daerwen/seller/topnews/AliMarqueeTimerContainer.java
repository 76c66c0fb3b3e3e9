/*
 * Rotates marquee entries through a two-child ViewSwitcher on a repeating HandlerTimer.
 * setMarqueeAdapter installs a MarqueeAdapter, and initWithAdapter rebuilds the switcher's
 * children through the adapter's onCreateView. Each tick in onTicket has the adapter fill the
 * hidden child for a running index, then slides it in. The timer is created on the first
 * onTimerStart that finds an adapter, paused by onTimerStop, and dropped by onTimerDestroy so that
 * the next start recreates it and ticks at once. Attach, detach, focus and visibility callbacks
 * drive these three methods, so entries only advance while the view is shown and its window has
 * focus.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import com.alibaba.wireless.workbench.widget.marquee.MarqueeAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.utils.HandlerTimer;

import service.ServiceLocator;

public class AliMarqueeTimerContainer extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both timings are static, so a positive value that any instance's adapter supplies in
     * initWithAdapter stays in force for every instance afterwards.
     */
    private static int anim_duration = 1000;
    private static int timeInterval = 3000;
    private MarqueeAdapter mAadpter;
    private Context mContext;
    private ImageView mIcon;
    private LayoutInflater mInflater;
    @Nullable
    protected HandlerTimer mTimer;
    private ViewSwitcher vsSwitch;
    /**
     * Starts true so that a view shown before any focus callback can still run.
     */
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    /**
     * Index handed to the adapter on each tick; here it only grows, and is reset to 0 only on int
     * overflow.
     */
    private int mgsIndexSel = 0;
    private ImageService imageService;

    public AliMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public AliMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public AliMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // The slide distance is a fixed 61.5 dp: the incoming child rises from below and the
        // outgoing one leaves upward. With fillAfter false, neither keeps its offset once the
        // animation ends.
        int dip2px = DensityUtil2.dip2px(61.5f);

        Animation in = new TranslateAnimation(0, 0, dip2px, 0);
        in.setFillAfter(false);
        in.setDuration(anim_duration);
        vsSwitch.setInAnimation(in);
        Animation out = new TranslateAnimation(0, 0, 0, -dip2px);
        out.setFillAfter(false);
        out.setDuration(anim_duration);
        vsSwitch.setOutAnimation(out);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, attrs, Integer.valueOf(defStyle)});
            return;
        }
        this.mContext = context;
        // Inflates into this LinearLayout, whose layout must provide marq_icon and marq_switcher.
        LayoutInflater.from(context).inflate(R.layout.workbench_marquee_container, this);
        mIcon = (ImageView) findViewById(R.id.marq_icon);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
        imageService = ServiceLocator.get(ImageService.class);
    }

    private void onTicket() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // The hidden child; null while the switcher has no children, i.e. before initWithAdapter
        // installs the factory.
        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        // Filled before showNext so it slides in already bound; the first tick binds index 0 into
        // one child, the next binds index 1 into the other.
        mAadpter.onUpdateView(view, mgsIndexSel);
        mgsIndexSel += 1;
        // After Integer.MAX_VALUE the increment wraps to a negative value, so counting restarts at
        // 0.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }

    public ImageView getIcon() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ImageView) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return mIcon;
    }

    public void initWithAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The timer is paused while the children are replaced.
        onTimerStop();
        // ViewSwitcher refuses more than two children and setFactory adds a fresh pair, so the old
        // pair must be removed first.
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(
            new ViewSwitcher.ViewFactory() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public View makeView() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    }
                    return mAadpter.onCreateView(mInflater, vsSwitch);
                }
            }
        );
        // Only positive values replace the shared defaults. A timer that already exists keeps the
        // interval it was built with.
        int time = mAadpter.getMarqueeTime();
        if (time > 0) {
            timeInterval = time;
        }

        int a_time = mAadpter.getMarqueeAnimationTime();
        if (a_time > 0) {
            anim_duration = a_time;
            // The animations exist only if onFinishInflate ran, hence the null checks.
            if (vsSwitch.getInAnimation() != null) {
                vsSwitch.getInAnimation().setDuration(anim_duration);
            }
            if (vsSwitch.getOutAnimation() != null) {
                vsSwitch.getOutAnimation().setDuration(anim_duration);
            }
        }
        // An existing timer is only resumed, so the new children stay unbound until its next tick;
        // without one, the first tick fills a child at once.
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
        // Dropping the timer on detach means a later attach ticks immediately and builds a timer
        // with the current interval.
        onTimerDestroy();
    }

    public void onTimerDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void onTimerStart() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Without an adapter no tick can bind anything, so no timer is created.
        if (mAadpter == null) {
            return;
        }

        if (mTimer != null) {
            mTimer.start();
        } else {
            onTicket();// 首次直接刷，不用等3s
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    onTicket();
                }
            });
            mTimer.start();
        }
    }

    public void onTimerStop() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (mTimer != null) {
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

        // Runs only when this view and all its ancestors are visible (isShown) and the window has
        // focus.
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
        // Stopping needs no further check, but restarting also requires isShown and focus, as in
        // the other callbacks.
        if (visibility != View.VISIBLE) {
            onTimerStop();
        } else {
            if (!isShown() || !mHasWindowFocus) {
                return;
            }
            onTimerStart();
        }
    }

    public void setIcon(String icon) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, icon});
            return;
        }
        // A null or empty URL leaves the current icon in place.
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        // Requests the image at 34 dp square, converted to pixels.
        int iconWidth = DensityUtil2.dip2px(34f);
        imageService.bindImage(mIcon, icon, iconWidth, iconWidth);
    }

    public void setMarqueeAdapter(MarqueeAdapter adapter) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, adapter});
            return;
        }
        // Setting the same adapter again still pauses and rebuilds the children. A null adapter
        // only pauses, and onTimerStart does nothing until an adapter is set.
        if (this.mAadpter != adapter) {
            this.mAadpter = adapter;
        }
        onTimerStop();
        if (this.mAadpter != null) {
            initWithAdapter();
        }
    }
}
