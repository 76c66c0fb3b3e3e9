/*
 * Callbacks a PtrFrameLayout sends to UI parts as a pull moves, a refresh prepares, begins and
 * completes, and the view resets.
 */
package com.alibaba.wireless.widget.pulltorefresh;

public interface PtrUIHandler {
    /**
     * Reports each position change of the pull on the given layout.
     */
    void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean z, byte b, PullPosition pullPosition);

    void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout);

    void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout);

    void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout);

    void onUIReset(PtrFrameLayout ptrFrameLayout);
}
