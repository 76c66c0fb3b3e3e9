package com.alibaba.wireless.home.widget.overscroll;

/**
 * Told of every change of the over-scroll offset, with the decor's state at that moment.
 */
public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
