/*
 * Header above an offer list that holds a toolbar and a sort tab bar. It relays the tab bar's sort
 * changes to an outside listener and slides out of view and back as the list scrolls. While its
 * window is visible it is subscribed on the default EventBus. Scroll events in one direction add
 * up until the total exceeds the header's height and hide it, while a reversal or a scrollTop
 * event brings it back. hide and show share the isAnimating flag, and cancelling either one starts
 * the other.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.animation.Animator;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimatorListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * offerHead，包括工具栏和offer分组导航栏
 */

public class WNOfferHeaderView extends LinearLayout implements WNOfferTabLayout.IonSortTypeChange {
    /**
     * This is the outside receiver of sort changes. While it is null, changes are dropped.
     */
    private WNOfferTabLayout.IonSortTypeChange mSortTypeChange;
    private int DURATION = 500;

    private WNOfferToolBar mOfferToolBar;
    private WNOfferTabLayout mOfferTabLayout;

    /**
     * Gates only the scroll-driven hide and show. scrollTop events still call show.
     */
    private boolean isAnimation = true;
    private Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * True while a hide or show runs, so a second call is ignored until an end or cancel callback
     * clears the flag.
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
     * The subscription follows window visibility, so events arrive only while the header is shown.
     * The isRegistered checks keep register and unregister from being repeated.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(this);
        }
    }

    /**
     * Clears the tab bar's reference to this view and stops any running slide before detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(null);
        }
        animate().cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSortTypeChange(String sortType, boolean isSwitchDisplay) {
        if (mSortTypeChange != null) {
            mSortTypeChange.onSortTypeChange(sortType, isSwitchDisplay);
        }
    }

    public void setCurrentTabWithIndex(int index) {
        mOfferTabLayout.setCurrentTabWithIndex(index);
    }

    public void setSortTypeChange(WNOfferTabLayout.IonSortTypeChange sortTypeChange) {
        mSortTypeChange = sortTypeChange;
    }

    public void setMemberId(String memberId) {
        mOfferToolBar.setMemberId(memberId);
    }

    public void setTitleWithIsAll(boolean isAll,String title){
        mOfferToolBar.setDisplayStateWithState(isAll,title);
    }

    /**
     * The listener is set here as well as on attach, so sort changes are relayed as soon as the
     * view is built.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_operation_layout, this, true);
        mOfferToolBar = (WNOfferToolBar) findViewById(R.id.widget_wn_offer_tool_bar);
        mOfferTabLayout = (WNOfferTabLayout) findViewById(R.id.widget_wn_offer_tab_layout);
        mOfferTabLayout.setSortTypeChange(this);
    }

    public void showOrHideTabLayout(boolean isShow) {
        if (mOfferTabLayout != null) {
            // INVISIBLE keeps the tab bar's space in the layout, unlike GONE.
            mOfferTabLayout.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }


    public void hide() {
        if (!isAnimating) {
            isAnimating = true;
            // Slides up by the view's own height over DURATION ms. Before layout the height is 0,
            // so the view does not move and simply ends GONE.
            ViewPropertyAnimator animator = animate().translationY(-getHeight())
                    .setInterpolator(INTERPOLATOR)
                    .setDuration(DURATION);
            animator.setListener(new WNAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                    show();
                }
            });
            animator.start();
        }
    }

    public void show() {
        if (!isAnimating) {
            isAnimating = true;
            ViewPropertyAnimator animator = animate().translationY(0)
                    .setInterpolator(INTERPOLATOR)
                    .setDuration(DURATION);
            animator.setListener(new WNAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                    hide();
                }
            });
            animator.start();
        }
    }

    /**
     * Holds the scroll distance summed since the last change of direction. A positive sum comes
     * from positive offsets.
     */
    private int sinceDirectionChange;
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WNEventData eventData) {
        if (eventData != null) {
            if (TextUtils.equals("scrollTop", eventData.getEventId())) {
                show();
            }
            if (TextUtils.equals("scroll", eventData.getEventId())
                    && isAnimation) {
                if (eventData.getParams() == null) {
                    return;
                }
                // Reads the scroll delta and the list item count from the event's params map.
                int dy = (int) eventData.getParams().get("offset");
                int itemCount = (int) eventData.getParams().get("total");

                // For lists of six or fewer items, or a total of Integer.MAX_VALUE, scroll
                // handling is skipped.
                if (itemCount == Integer.MAX_VALUE || itemCount <= 6) {
                    return;
                }
                // A change of direction cancels any running slide, which starts the opposite one
                // through the cancel callbacks, and restarts the sum.
                if (dy > 0 && sinceDirectionChange < 0) {
                    animate().cancel();
                    sinceDirectionChange = 0;
                }

                if (dy < 0 && sinceDirectionChange > 0) {
                    animate().cancel();
                    sinceDirectionChange = 0;
                }
                sinceDirectionChange += dy;
                // With a 120-pixel header, offsets of 50, 50 and 30 sum to 130 and hide it. A
                // later offset of -10 resets the sum to 0 and then -10, and shows the header if
                // the hide has finished.
                if (sinceDirectionChange > getHeight() && getVisibility() == View.VISIBLE) {
                    hide();
                } else if (sinceDirectionChange < 0 && getVisibility() == View.GONE) {
                    show();
                }
            }

        }
    }
}
