/*
 * Header for an offer list, holding a tool bar and a sort tab strip, that slides out of view and
 * back as scroll events arrive. BindingHolder events come from the default EventBus, and the view
 * is registered only while its window is visible. onEventMainThread adds up scroll offsets in
 * sinceDirectionChange and calls hide or show. Those two share the isAnimating flag, so only one
 * slide runs at a time. Sort changes from the tab strip pass through this view to the listener
 * given to setSortTypeChange, and the member id and title calls go straight to the tool bar.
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

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import animation.interpolator.BottomMenuInterpolator;

import animation3.TracedAnimatorListener;

import app.data2.BindingHolder;

public class WNOfferHeaderView extends LinearLayout implements WNOfferTabLayout.IonSortTypeChange {
    /**
     * Static hook checked at the start of most methods: when InstrumentAPI.support accepts that
     * method's key, the call is handed to surgeon$dispatch and the rest of the method is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private WNOfferToolBar mOfferToolBar;
    private WNOfferTabLayout mOfferTabLayout;
    private WNOfferTabLayout.IonSortTypeChange mSortTypeChange;

    /**
     * Slide length in milliseconds, used by both show and hide.
     */
    private int DURATION = 500;
    /**
     * Gate for scroll-driven sliding: when false, "scroll" events are ignored, while "scrollTop"
     * still calls show.
     */
    private boolean isAnimation = true;
    private Interpolator INTERPOLATOR = new BottomMenuInterpolator();

    // 缀加高度的移动距离，用于控制动画的执行
    private int sinceDirectionChange;
    /**
     * Set when a slide starts and cleared when it ends or is cancelled; while it is true, show and
     * hide return at once, so a request made during a slide is dropped, not queued.
     */
    private volatile boolean isAnimating = false;

    public WNOfferHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * setMemberId, setTitleWithIsAll and setCurrentTabWithIndex use the two looked-up children
     * directly, so they rely on init having found them.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_operation_layout, this, true);
        mOfferToolBar = (WNOfferToolBar) findViewById(R.id.widget_wn_offer_tool_bar);
        mOfferTabLayout = (WNOfferTabLayout) findViewById(R.id.widget_wn_offer_tab_layout);

        // Tab sort changes come here first and are forwarded to mSortTypeChange;
        // onDetachedFromWindow clears this link and onAttachedToWindow sets it again.
        mOfferTabLayout.setSortTypeChange(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards the case where init did not assign the tab strip.
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(this);
        }
    }

    /**
     * Slides the header back to its laid-out position (translationY 0) over DURATION. The flag is
     * set before the animator starts, so any show or hide during the slide is dropped.
     */
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        ViewPropertyAnimator animator = animate()
                .translationY(0)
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
                // Made visible as the slide begins, because a finished hide leaves the view GONE
                // and the slide would not be seen otherwise.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Clearing the flag here is what lets the next show or hide run.
                isAnimating = false;
            }

            // An interrupted show clears the flag and starts a hide, so the header moves the other
            // way instead of stopping part way; onEventMainThread cancels slides when the offset
            // sign flips.
            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
                isAnimating = false;
                hide();
            }
        });
        animator.start();
    }

    /**
     * Slides the header up by its own height, for example to translationY -120 for a 120 px
     * header, and marks it GONE only at the end. getHeight is read at call time, so a header with
     * height 0 does not move but still ends GONE.
     */
    public void hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        ViewPropertyAnimator animator = animate()
                .translationY(-1 * getHeight())
                .setInterpolator(INTERPOLATOR)
                .setDuration(DURATION);
        animator.setListener(new TracedAnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                isAnimating = false;
                // GONE is the state onEventMainThread checks before calling show, so a header is
                // shown again only after a hide has finished.
                setVisibility(View.GONE);
            }

            // Mirror of show's cancel handler: an interrupted hide clears the flag and slides the
            // header back in.
            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                isAnimating = false;
                show();
            }
        });
        animator.start();
    }

    /**
     * Ties the EventBus subscription to window visibility: register on VISIBLE, unregister on
     * INVISIBLE or GONE. The isRegistered checks keep repeated callbacks with the same visibility
     * from registering or unregistering twice.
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

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Drops the tab strip's link to this view, so sort changes from it no longer reach
        // mSortTypeChange after removal.
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(null);
        }

        // Any running slide is cancelled here. The listener is removed first, so no opposite
        // slide is started on the detached view.
        animate().setListener(null);
        animate().cancel();
        isAnimating = false;

        super.onDetachedFromWindow();
    }

    /**
     * Reacts to two BindingHolder names and ignores the rest; "scrollTop" always calls show, which
     * still honours its in-progress guard.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BindingHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, holder});
            return;
        }
        if (holder == null) {
            return;
        }

        if (TextUtils.equals("scrollTop", holder.getName())) {
            show();
        }

        if (TextUtils.equals("scroll", holder.getName())) {
            if (!isAnimation) {
                return;
            }

            if (holder.getParams() == null) {
                return;
            }
            // The params map must hold Integer values under "offset" and "total", because both are
            // cast and unboxed directly.
            int dy = (Integer) holder.getParams().get("offset");
            int total = (Integer) holder.getParams().get("total");
            // Sliding only applies when total is above 6 and not Integer.MAX_VALUE; otherwise the
            // header keeps its current state.
            if (total != Integer.MAX_VALUE && total > 6) {
                // A change of sign cancels any running slide and restarts the sum, so the
                // threshold is measured from the turn. Example with a 120 px header: offsets 50
                // and 80 sum to 130, which passes 120 while VISIBLE, so hide runs. A later -10
                // finds a positive sum, resets it to 0 and adds -10, and because the header is
                // then GONE, show runs.
                if (dy > 0 && sinceDirectionChange < 0) {
                    animate().cancel();
                    sinceDirectionChange = 0;
                }
                if (dy < 0 && sinceDirectionChange > 0) {
                    animate().cancel();
                    sinceDirectionChange = 0;
                }
                sinceDirectionChange += dy;

                // Hide needs positive offsets summing past the header's height; show needs only a
                // negative sum. The visibility tests stop repeat calls once the header is already
                // in that state.
                if (sinceDirectionChange > getHeight() && getVisibility() == View.VISIBLE) {
                    hide();
                } else if (sinceDirectionChange < 0 && getVisibility() == View.GONE) {
                    show();
                }
            }
        }
    }

    /**
     * Passed straight to the tool bar; nothing is stored here.
     */
    public void setMemberId(String memberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, memberId});
            return;
        }
        mOfferToolBar.setMemberId(memberId);
    }

    public void setTitleWithIsAll(boolean isAll, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, isAll, name});
            return;
        }
        mOfferToolBar.setDisplayStateWithState(isAll, name);
    }

    /**
     * Called by the tab strip; relays to the listener stored by setSortTypeChange, or drops the
     * change when none is set.
     */
    @Override
    public void onSortTypeChange(String type, boolean isAsc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, type, isAsc});
            return;
        }
        if (mSortTypeChange != null) {
            mSortTypeChange.onSortTypeChange(type, isAsc);
        }
    }

    /**
     * Stores the outer listener; null stops relaying. The tab strip calls this view, which then
     * forwards to this listener.
     */
    public void setSortTypeChange(WNOfferTabLayout.IonSortTypeChange sortTypeChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, sortTypeChange});
            return;
        }
        mSortTypeChange = sortTypeChange;
    }

    public void setCurrentTabWithIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, index});
            return;
        }
        mOfferTabLayout.setCurrentTabWithIndex(index);
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the tab strip keeps its space and the header height,
     * which hide uses as its slide distance, stays the same.
     */
    public void showOrHideTabLayout(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, show});
            return;
        }
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
