/*
 * Variant of the swipe component that docks its tab bar into the home header. It keeps the view it
 * creates. After each bind, once that view sits directly inside a HomeHeaderLayout, it hands the
 * header to the tab bar, makes the tab background transparent and registers one scroll listener.
 * During touch scrolling the background is the swipe drawable while the scrolled offset is within
 * the header's level-2 hide offset, and transparent beyond it. Scrolling that is not a touch move
 * always shows the drawable.
 */
package com.alibaba.wireless.home.mro.view.category;

import android.content.Context;

import androidx.annotation.NonNull;

import logging.AppLogger;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.mro.view.MroPageSwipeViewV5;
import com.alibaba.wireless.home.mro.view.MroSwipeComponentV5;
import com.alibaba.wireless.home.v10.view.HomeHeaderLayout;
import com.alibaba.wireless.home.v10.view.IHeaderLayoutPartnerScrollListener;

public class MroSwipeComponentV6 extends MroSwipeComponentV5 {
    public MroSwipeComponentV6(@NonNull Context context) {
        super(context);
    }

    private IHeaderLayoutPartnerScrollListener listener;
    /**
     * -1 means not yet read; it is reset when the listener is attached and read from the header on
     * the first touch move.
     */
    private int totalOffset = -1;

    private MroPageSwipeViewV5 parentView;

    @Override
    public MroPageSwipeViewV5 createView() {
        // Kept so setHeadLayout can reach the view and its parent after binding.
        return parentView = super.createView();
    }

    private void setHeadLayout() {
        // Returns early until the view has a HomeHeaderLayout parent, so later binds can try
        // again. The listener check makes registration happen only once.
        if (parentView == null || parentView.getParent() == null ||
                !(parentView.getParent() instanceof HomeHeaderLayout) ||
                listener != null) {
            return;
        }

        totalOffset = -1;
        final HomeHeaderLayout parent = (HomeHeaderLayout) parentView.getParent();
        parentView.setHeaderLayout(parent);
        parentView.setMroTabBackgroundResource(R.color.transparent);

        parent.addHeaderLayoutPartnerScrollListener(listener = (level, isTouchMove, scrolledPx) -> {
            if (isTouchMove) {
                if (totalOffset == -1) {
                    totalOffset = parent.getAboutToHideLevelOffset(2);
                }

                AppLogger.debug("MroSwipeComponentV6", "offset: " + scrolledPx + ", totalOffset: " + totalOffset + ", viewHeight: " + parentView.getMeasuredHeight());
                // With totalOffset 120, a scrolledPx of 80 shows the drawable and 150 makes it
                // transparent.
                if (scrolledPx <= totalOffset) {
                    parentView.setMroTabBackgroundResource(R.drawable.bg_home_swipe);
                }
                else {
                    parentView.setMroTabBackgroundResource(R.color.transparent);
                }
            }
            else {
                parentView.setMroTabBackgroundResource(R.drawable.bg_home_swipe);
            }
        });
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // Runs after the base bind, by which time the view may have been attached to the header.
        setHeadLayout();
    }
}
