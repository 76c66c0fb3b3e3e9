package com.alibaba.wireless.home.widget.overscroll.adapters;

import android.view.View;

/**
 * UI could implements for allowing overscroll to function
 */
public interface IOverScrollDecoratorAdapter {
    /**
     * Device attempting to scroll past the top or bottom of the view
     *
     * @return true if the item is at top, false otherwise
     */
    boolean isInAbsoluteStart();

    /**
     * Counterpart of isInAbsoluteStart: true when the item is at its end, so scrolling further
     * toward the end is overscroll.
     */
    boolean isInAbsoluteEnd();

    /**
     * The view whose content these start and end checks inspect.
     */
    View getView();
}
