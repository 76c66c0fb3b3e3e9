package com.alibaba.mobileim.fundamental.widget;

/**
 * A page of a scroller that can hold the scroller still: while isLock() is true the scroller
 * leaves the page's touches to the page.
 */
public interface OnLockListener {

    boolean isLock();
}
