package com.alibaba.wireless.home.widget.overscroll;

import android.view.View;

/**
 * An over-scroll effect attached to a view: dragging past either end moves the view with the
 * finger, and releasing it springs the view back.
 */
public interface IOverScrollDecor {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;

    View getView();

    int getCurrentState();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    void detach();
}
