/*
 * Adds a floating back-to-top button over a RecyclerView. A scroll listener sums vertical deltas
 * and shows the button once the sum reaches height * page, inflating it into rootView the first
 * time; below that threshold it hides the button. While the list moves, the button slides right
 * and fades to half opacity, and it returns when scrolling stops. Tapping it calls returnTop,
 * which jumps to position 0 and resets the sum.
 */
package com.alibaba.wireless.im.ui.returntop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DisplayUtil;

public class ReturnTopHelper {
    private Context mContext;
    private ViewGroup rootView;
    private FrameLayout mReturnTopLayout;
    private final RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mScrollListener;
    private int moveDistance = 0;
    /**
     * Sum of dy since creation or the last returnTop, used as the scroll offset in pixels.
     */
    private int mDy = 0;
    private int height = 0;
    /**
     * Threshold in screens: the button shows once mDy reaches height * page, e.g. with height 2000
     * and page 1.5 at 3000 px.
     */
    private float page = 1;
    private boolean currentHideState;

    public ReturnTopHelper(Context context, RecyclerView recyclerView, ViewGroup rootView) {
        mContext = context;
        mRecyclerView = recyclerView;
        this.rootView = rootView;
        init();
    }

    private void init() {
        height = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics());
        initListener();
    }

    private void initListener() {
        if (mScrollListener == null) {
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mReturnTopLayout != null) {
                        // Any non-idle state, dragging or settling, half-hides the button, and
                        // idle brings it back; nothing animates before the button has been
                        // inflated.
                        changeHalfHiddenStatus((newState != RecyclerView.SCROLL_STATE_IDLE));
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mDy += dy;
                    changeVisibilityStatus(mDy >= height * page);
                }
            };
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }


    public void returnTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (mReturnTopLayout != null) {
            mReturnTopLayout.setVisibility(View.GONE);
        }
        // Resetting the sum means the button reappears only after another full threshold of
        // scrolling.
        mDy = 0;
    }

    public void onDestroy() {
        if (mRecyclerView != null) {
            // Stops further showing, hiding and sliding, since all of these come from the scroll
            // callbacks.
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mContext = null;
        rootView = null;
    }

    private void changeHalfHiddenStatus(boolean halfHidden) {
        // Only a change of state animates, so going from dragging to settling, both non-idle, does
        // not restart the slide.
        if (halfHidden == currentHideState) {
            return;
        }
        currentHideState = !currentHideState;

        animSlide(currentHideState);
    }

    private void animSlide(boolean halfHidden) {
        if (mReturnTopLayout == null) {
            return;
        }

        ObjectAnimator objectAnimatorAlpha;
        ObjectAnimator objectAnimatorTranslationX;
        if (halfHidden) {
            objectAnimatorAlpha = ObjectAnimator.ofFloat(mReturnTopLayout, "alpha", 1f, 0.5f);
            objectAnimatorTranslationX = ObjectAnimator.ofFloat(mReturnTopLayout, "translationX", 0, moveDistance);

        } else {
            objectAnimatorAlpha = ObjectAnimator.ofFloat(mReturnTopLayout, "alpha", 0.5f, 1f);
            objectAnimatorTranslationX = ObjectAnimator.ofFloat(mReturnTopLayout, "translationX", moveDistance, 0);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorTranslationX, objectAnimatorAlpha);
        animatorSet.setDuration(500);
        animatorSet.start();
    }


    private void changeVisibilityStatus(boolean visible) {
        if (visible) {
            if (mReturnTopLayout == null) {
                // Inflated without a parent, so the layout params below are set by hand before the
                // view is added.
                mReturnTopLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.return_top_layout, null);
                mReturnTopLayout.setOnClickListener(view -> returnTop());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(36), DisplayUtil.dipToPixel(36));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.bottomMargin = (DisplayUtil.dipToPixel(20));
                layoutParams.rightMargin = (DisplayUtil.dipToPixel(6));
                mReturnTopLayout.setLayoutParams(layoutParams);
                if (rootView != null) {
                    rootView.addView(mReturnTopLayout);
                }
                // Half the width plus the right margin, e.g. 108 / 2 + 18 = 72 px if dipToPixel
                // returns 108 and 18, so the slide puts the button's center on rootView's right
                // edge.
                moveDistance = layoutParams.width / 2 + layoutParams.rightMargin;
            }
            mReturnTopLayout.setVisibility(View.VISIBLE);
            mReturnTopLayout.bringToFront();
        } else {
            if (mReturnTopLayout != null) {
                // INVISIBLE keeps the button attached, so crossing the threshold again only flips
                // its visibility and does not inflate it again.
                mReturnTopLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setPage(float page) {
        this.page = page;
    }
}
