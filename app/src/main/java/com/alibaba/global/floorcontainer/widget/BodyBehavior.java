package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The behavior of the container's list. A sticky container that does not float takes room of its
 * own: the list rests below the top one (its top extra) and stops above the bottom one.
 */
public class BodyBehavior extends NestedBehavior {

    private View topSticky;
    private boolean topStickyFloating;
    private View bottomSticky;
    private boolean bottomStickyFloating;
    /** The top extra the offset was last shifted by, so a change moves the list by the difference. */
    private int appliedTopExtra;

    public BodyBehavior() {
        super();
    }

    public BodyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopSticky(View topSticky, boolean floating) {
        this.topSticky = topSticky;
        this.topStickyFloating = floating;
    }

    public void setBottomSticky(View bottomSticky, boolean floating) {
        this.bottomSticky = bottomSticky;
        this.bottomStickyFloating = floating;
    }

    /** The height of the top sticky container when it takes room (shown and not floating), else 0. */
    public int getTopExtra() {
        return roomOf(topSticky, topStickyFloating);
    }

    /** The height of the bottom sticky container when it takes room (shown and not floating), else 0. */
    public int getBottomExtra() {
        return roomOf(bottomSticky, bottomStickyFloating);
    }

    private static int roomOf(View sticky, boolean floating) {
        if (sticky == null || floating || sticky.getVisibility() == View.GONE) {
            return 0;
        }
        return sticky.getHeight();
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        int topExtra = getTopExtra();
        if (topExtra != appliedTopExtra) {
            setTopAndBottomOffset(getTopAndBottomOffset() + topExtra - appliedTopExtra);
            appliedTopExtra = topExtra;
        }
        return handled;
    }

    @Override
    protected int getChildMaxTopIfFirst(CoordinatorLayout parent, View child) {
        return super.getChildMaxTopIfFirst(parent, child) + getTopExtra();
    }

    @Override
    protected int getChildMinBottomIfLast(CoordinatorLayout parent, View child) {
        return super.getChildMinBottomIfLast(parent, child) - getBottomExtra();
    }

    @Override
    protected int minScrollRange(CoordinatorLayout parent, View child, View target) {
        return super.minScrollRange(parent, child, target) - getTopExtra();
    }

    @Override
    protected int maxScrollRange(CoordinatorLayout parent, View child, View target) {
        return super.maxScrollRange(parent, child, target) + getBottomExtra();
    }
}
