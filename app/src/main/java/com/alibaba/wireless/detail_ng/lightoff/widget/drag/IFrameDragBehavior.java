package com.alibaba.wireless.detail_ng.lightoff.widget.drag;

import android.graphics.Rect;

/**
 * A page of the light-off pager that can be dragged down to close it: it is told where its
 * content stood on the detail page, runs the enter and exit animations between there and the
 * pager, and reports the drag to a pull listener.
 */
public interface IFrameDragBehavior {

    /**
     * Where the content stands on screen before the pager opens (and returns to on exit).
     */
    void setContentInitScreenLocation(Rect rect);

    void setDragPullListener(DragDismissLayout.PullListener listener);

    void startEnterAnimation();

    /**
     * @return false when no exit animation could start; the caller then closes at once.
     */
    boolean startExitAnimation();

    /**
     * Where the content stands on screen now, or null.
     */
    Rect getContentScreenRect();
}
