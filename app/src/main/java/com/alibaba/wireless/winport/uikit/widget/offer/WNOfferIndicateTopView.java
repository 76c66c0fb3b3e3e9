/*
 * Shows the list's current position out of its total together with a back-to-top control, and
 * slides the whole block up into view or back down as the list scrolls. Scroll events arrive over
 * EventBus and drive it: the view subscribes while its window is visible and unsubscribes
 * otherwise. A scrollNum event updates the indicator and shows or hides the block, and scrollTop
 * hides it and resets the position. show and hide share one animation flag, so only one slide runs
 * at a time. When a slide is cancelled, the opposite slide starts.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.animation.Animator;
import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimatorListener;
import com.alibaba.wireless.winport.uikit.widget.WNIndicateView;
import com.alibaba.wireless.winport.uikit.widget.WNScrollTopView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 *
 * 类说明：列表位置指示及回到顶部view
 */
public class WNOfferIndicateTopView extends LinearLayout {

    /**
     * Length in milliseconds of both the show and the hide slide.
     */
    private int DURATION = 500;

    /**
     * Both slides share this interpolator: it speeds up quickly and then settles slowly.
     */
    private Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private WNScrollTopView mScrollTopView;

    private WNIndicateView mIndicateView;

    /**
     * Set and cleared in the animator callbacks and read by show and hide. While it is true, both
     * return without animating, so a request made during a slide is dropped, not queued.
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
     * Event subscription follows window visibility, so scroll events only reach this view while
     * its window is shown. The isRegistered checks keep repeated callbacks with the same
     * visibility from registering or unregistering twice.
     */
    @Override protected void onWindowVisibilityChanged(int visibility) {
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

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_indicate_top_layout, this, true);
        mIndicateView = (WNIndicateView) findViewById(R.id.widget_wn_offer_indicate_tip_num);
        mScrollTopView = (WNScrollTopView) findViewById(R.id.widget_wn_offer_indicate_tip_top);
        // The indicator starts at 1 of 1 until a scroll event or setIndicateTotalNum supplies real
        // values.
        mIndicateView.setIndicateCurrentNum(1);
        mIndicateView.setIndicateTotalNum(1);
    }

    /**
     * Slides back to translationY 0 and only sets INVISIBLE at the end, so isTopVisible still
     * reports true during the slide.
     */
    public void hide() {
        if (!isAnimationIng) {
            ViewPropertyAnimator animator = animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(DURATION);
            animator.setListener(new WNAnimatorListener() {
                @Override public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    isAnimationIng = false;
                }

                // A cancelled hide clears the flag first, because show would return early if the
                // flag were still set; show then moves the block back up.
                @Override public void onAnimationCancel(Animator animation) {
                    isAnimationIng = false;
                    show();
                }

                @Override public void onAnimationStart(Animator animation) {
                    isAnimationIng = true;
                }
            });
            animator.start();
        }
    }

    public void show() {
        if (!isAnimationIng && mScrollTopView != null) {
            // The distance is negated so the block rises 126 dp, converted to pixels, above its
            // resting place; hide returns it to 0.
            float translationY = -1 * ConvertHelper.dpToPx(getContext(), 126);
            ViewPropertyAnimator animator = animate().translationY(translationY).setInterpolator(INTERPOLATOR).setDuration(DURATION);
            animator.setListener(new WNAnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                    isAnimationIng = true;
                    // The view becomes visible as the slide begins, so it is seen moving up rather
                    // than appearing at the end.
                    setVisibility(VISIBLE);
                }

                @Override public void onAnimationCancel(Animator animation) {
                    isAnimationIng = false;
                    hide();
                }

                @Override public void onAnimationEnd(Animator animation) {
                    isAnimationIng = false;
                }
            });
            animator.start();
        }
    }

    /**
     * Runs on the main thread because it changes views and starts animations.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WNEventData eventData) {
        if (eventData != null) {
            // scrollTop means the list is back at the top, so the block is hidden and the
            // indicator reset to the first item.
            if (TextUtils.equals("scrollTop", eventData.getEventId())) {
                hide();
                setFirstItemPosition(1);
            }

            if (TextUtils.equals("scrollNum", eventData.getEventId()) && eventData.getParams() != null) {
                // The params map must carry an Integer under scrollFirst and a Boolean under
                // displayState for these casts to work.
                int current = (int) eventData.getParams().get("scrollFirst");
                // Positions are shown 1-based: a scrollFirst of 0 or below becomes 1, while 7
                // stays 7.
                current = current <= 0 ? 1 : current;
                setFirstItemPosition(current);

                boolean isShow = (boolean) eventData.getParams().get("displayState");
                // An animation only starts when the visible state must change. Because show sets
                // VISIBLE at its start and hide clears it at its end, a repeated displayState
                // during a slide does not restart it.
                if (isShow) {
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
    }

    private boolean isTopVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Passes the list to the back-to-top control, which uses it for scrolling.
     */
    public void setScrollView(View scrollView) {
        mScrollTopView.setScrollView(scrollView);
    }

    public void setFirstItemPosition(int firstItemPosition) {
        mIndicateView.setIndicateCurrentNum(firstItemPosition);
    }

    public void setIndicateTotalNum(int totalNum) {
        mIndicateView.setIndicateTotalNum(totalNum);
    }
}
