/*
 * Floating panel with an indicator number and a WNScrollTopView child that slides in and out as
 * scroll events arrive. BindingHolder events come from the default EventBus, registered only while
 * the window is visible. A "scrollNum" event sets the indicator's current number and picks show or
 * hide from its displayState flag. A "scrollTop" event hides the panel and resets the number to 1.
 * show lifts the view 126 dp above its laid-out position and hide brings it back and makes it
 * INVISIBLE, both sharing the isAnimationIng flag. setScrollView passes the scrolled view on to
 * the WNScrollTopView child.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.uikit.widget.WNIndicateView;
import com.alibaba.wireless.mellerel.uikit.widget.WNScrollTopView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import animation.interpolator.BottomMenuInterpolator;

import animation3.TracedAnimatorListener;

import util.DensityUtils;

import app.data2.BindingHolder;

public class WNOfferIndicateTopView extends LinearLayout {
    /**
     * Static hook checked at the start of each method below the constructors: when
     * InstrumentAPI.support accepts that method's key, the call goes to surgeon$dispatch and the
     * rest of the method is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private WNIndicateView mIndicateView;
    private WNScrollTopView mScrollTopView;

    /**
     * Slide length in milliseconds for both directions.
     */
    private int DURATION = 500;
    private Interpolator INTERPOLATOR = new BottomMenuInterpolator();
    /**
     * Raised in each listener's onAnimationStart and cleared on end or cancel; show and hide
     * return at once while it is true.
     */
    private volatile boolean isAnimationIng;

    public WNOfferIndicateTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WNOfferIndicateTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferIndicateTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Handles "scrollTop" and "scrollNum" and ignores other names.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BindingHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, holder});
            return;
        }
        if (holder == null) {
            return;
        }

        if (TextUtils.equals("scrollTop", holder.getName())) {
            // The view slides back and the indicator returns to 1, matching the start state init
            // sets.
            hide();
            setFirstItemPosition(1);
        }

        if (TextUtils.equals("scrollNum", holder.getName())) {
            if (holder.getParams() == null) {
                return;
            }

            // Values of 0 or below are shown as 1, for example 0 gives 1 and 7 stays 7. The map
            // must hold an Integer under "scrollFirst" and a Boolean under "displayState".
            int first = (Integer) holder.getParams().get("scrollFirst");
            setFirstItemPosition(first > 0 ? first : 1);
            boolean displayState = (Boolean) holder.getParams().get("displayState");

            // show runs only when the view is not VISIBLE and hide only when it is, so repeated
            // events with the same displayState start no new slide once a slide has finished.
            if (displayState) {
                if (!isTopVisible()) {
                    show();
                }
            } else {
                if (isTopVisible()) {
                    hide();
                }
            }
        }
    }

    /**
     * Subscribes while the window is VISIBLE and unsubscribes otherwise; the isRegistered checks
     * keep repeated callbacks from doing either twice.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Inflates the layout into this view, finds both children and starts the indicator at 1 of 1,
     * so it holds values before any event or setIndicateTotalNum call.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_indicate_top_layout, this, true);
        mIndicateView = (WNIndicateView) findViewById(R.id.widget_wn_offer_indicate_tip_num);
        mScrollTopView = (WNScrollTopView) findViewById(R.id.widget_wn_offer_indicate_tip_top);
        mIndicateView.setIndicateCurrentNum(1);
        mIndicateView.setIndicateTotalNum(1);
    }

    /**
     * Only VISIBLE counts; the INVISIBLE state a finished hide leaves, and GONE, both return
     * false.
     */
    private boolean isTopVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Returns early when the scroll-top child was not found. As an example, at a density of 2.0,
     * dip2px(126) comes to about 252 px, so the view ends near translationY -252.
     */
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (isAnimationIng) {
            return;
        }

        if (mScrollTopView == null) {
            return;
        }

        float offset = -1 * DensityUtils.dip2px(getContext(), 126.0F);
        ViewPropertyAnimator animator = animate()
                .translationY(offset)
                .setInterpolator(INTERPOLATOR)
                .setDuration(DURATION);
        animator.setListener(new TracedAnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                // The view becomes VISIBLE as the slide begins, because a finished hide leaves it
                // INVISIBLE.
                isAnimationIng = true;
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
                isAnimationIng = false;
            }

            // An interrupted show clears the flag and runs hide, sending the view back to
            // translationY 0.
            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                isAnimationIng = false;
                hide();
            }
        });
        animator.start();
    }

    /**
     * Returns the view to translationY 0 and makes it INVISIBLE when the slide ends.
     */
    public void hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (isAnimationIng) {
            return;
        }
        ViewPropertyAnimator animator = animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(DURATION);
        animator.setListener(new TracedAnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
                isAnimationIng = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                // INVISIBLE keeps the view's place in its parent's layout, and isTopVisible then
                // returns false, so the next displayState of true calls show.
                setVisibility(View.INVISIBLE);
                isAnimationIng = false;
            }

            // Mirror of show's cancel: an interrupted hide clears the flag and lifts the view
            // again with show.
            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                isAnimationIng = false;
                show();
            }
        });
        animator.start();
    }

    /**
     * Passed directly to the indicator with no range check; onEventMainThread turns values of 0 or
     * below into 1 before calling this.
     */
    public void setFirstItemPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, position});
            return;
        }
        mIndicateView.setIndicateCurrentNum(position);
    }

    /**
     * Sets the indicator's total; none of the events handled here change it.
     */
    public void setIndicateTotalNum(int total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, total});
            return;
        }
        mIndicateView.setIndicateTotalNum(total);
    }

    /**
     * Passed to the WNScrollTopView child, which init must have found.
     */
    public void setScrollView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
        mScrollTopView.setScrollView(view);
    }
}
