// Stand-in for the floor-container SDK class com.alibaba.global.floorcontainer.widget.ViewOffsetBehavior (not served):
// a CoordinatorLayout behavior that lets its parent lay the view out, then shifts it by a kept offset
// and tells listeners when that offset changes.
package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(int leftAndRight, int topAndBottom);
    }

    private View view;
    private int layoutTop;
    private int layoutLeft;
    private int topAndBottomOffset;
    private int leftAndRightOffset;
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        layoutLeft = child.getLeft();
        applyOffsets();
        return true;
    }

    private void applyOffsets() {
        if (view != null) {
            view.offsetTopAndBottom(topAndBottomOffset - (view.getTop() - layoutTop));
            view.offsetLeftAndRight(leftAndRightOffset - (view.getLeft() - layoutLeft));
        }
    }

    /** Moves the view this far below its laid-out top; true when the offset changed. */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset == offset) {
            return false;
        }
        topAndBottomOffset = offset;
        applyOffsets();
        dispatchOffsetChanged();
        return true;
    }

    /** Moves the view this far right of its laid-out left; true when the offset changed. */
    public boolean setLeftAndRightOffset(int offset) {
        if (leftAndRightOffset == offset) {
            return false;
        }
        leftAndRightOffset = offset;
        applyOffsets();
        dispatchOffsetChanged();
        return true;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return leftAndRightOffset;
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    private void dispatchOffsetChanged() {
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(leftAndRightOffset, topAndBottomOffset);
        }
    }
}
