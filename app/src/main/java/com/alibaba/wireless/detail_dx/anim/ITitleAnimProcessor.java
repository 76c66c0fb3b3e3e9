/*
 * Contract for a title animation driver: scroll source listener, page enter and leave, reset,
 * arrow rotation.
 */
package com.alibaba.wireless.detail_dx.anim;

import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;

public interface ITitleAnimProcessor {
    ScrollComponentSourceListener getScrollComponentSourceListener();

    void onEnterPage();

    void onLeavePage();

    void reset();

    void rotateArrowDown();

    void rotateArrowUp();
}
