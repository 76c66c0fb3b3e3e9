package com.alibaba.global.floorcontainer.widget;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the behaviors of a FloorContainerView: it gives the list's BodyBehavior the sticky
 * containers, sums the list's offset with the offset that the container's host sets from
 * outside, and tells listeners whenever either changes.
 */
public class BehaviorManager {

    private BodyBehavior bodyBehavior;
    private View scrollBody;
    private ViewOffsetBehavior<?> scrollBodyBehavior;
    private View topSticky;
    private boolean topStickyFloating;
    private View bottomSticky;
    private boolean bottomStickyFloating;
    private int outerLeftAndRight;
    private int outerTopAndBottom;
    private final List<ViewOffsetBehavior.OnOffsetChangedListener> listeners = new ArrayList<>();

    private final ViewOffsetBehavior.OnOffsetChangedListener innerListener = new ViewOffsetBehavior.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(int leftAndRight, int topAndBottom) {
            dispatchOffsetChanged();
        }
    };

    public void setBodyBehavior(BodyBehavior bodyBehavior) {
        if (this.bodyBehavior != null) {
            this.bodyBehavior.removeOnOffsetChangedListener(innerListener);
        }
        this.bodyBehavior = bodyBehavior;
        if (bodyBehavior != null) {
            bodyBehavior.addOnOffsetChangedListener(innerListener);
            bodyBehavior.setTopSticky(topSticky, topStickyFloating);
            bodyBehavior.setBottomSticky(bottomSticky, bottomStickyFloating);
        }
    }

    /** The view of the scrollable floor laid beside the list, or null; its offset changes are told too. */
    public void setScrollBody(View scrollBody) {
        if (scrollBodyBehavior != null) {
            scrollBodyBehavior.removeOnOffsetChangedListener(innerListener);
            scrollBodyBehavior = null;
        }
        this.scrollBody = scrollBody;
        CoordinatorLayout.Behavior behavior = Util.behavior(scrollBody);
        if (behavior instanceof ViewOffsetBehavior && behavior != bodyBehavior) {
            scrollBodyBehavior = (ViewOffsetBehavior<?>) behavior;
            scrollBodyBehavior.addOnOffsetChangedListener(innerListener);
        }
    }

    public void setTopSticky(View topSticky, boolean floating) {
        this.topSticky = topSticky;
        this.topStickyFloating = floating;
        if (bodyBehavior != null) {
            bodyBehavior.setTopSticky(topSticky, floating);
        }
    }

    public void setBottomSticky(View bottomSticky, boolean floating) {
        this.bottomSticky = bottomSticky;
        this.bottomStickyFloating = floating;
        if (bodyBehavior != null) {
            bodyBehavior.setBottomSticky(bottomSticky, floating);
        }
    }

    /** The list's horizontal offset plus the outer one. */
    public int getLeftAndRightOffset() {
        return outerLeftAndRight + (bodyBehavior != null ? bodyBehavior.getLeftAndRightOffset() : 0);
    }

    /** The list's vertical offset plus the outer one. */
    public int getTopAndBottomOffset() {
        return outerTopAndBottom + (bodyBehavior != null ? bodyBehavior.getTopAndBottomOffset() : 0);
    }

    /** The offset of the whole container inside its host (e.g. an outer scroll); listeners are told when it changes. */
    public void setOuterOffset(int leftAndRight, int topAndBottom) {
        if (outerLeftAndRight == leftAndRight && outerTopAndBottom == topAndBottom) {
            return;
        }
        outerLeftAndRight = leftAndRight;
        outerTopAndBottom = topAndBottom;
        dispatchOffsetChanged();
    }

    public void addOnOffsetChangedListener(ViewOffsetBehavior.OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(ViewOffsetBehavior.OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    private void dispatchOffsetChanged() {
        int leftAndRight = getLeftAndRightOffset();
        int topAndBottom = getTopAndBottomOffset();
        for (ViewOffsetBehavior.OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(leftAndRight, topAndBottom);
        }
    }
}
