/*
 * Scroll callback: item-range events must be handled, while pixel-offset events are optional.
 */
package com.alibaba.wireless.detail.anim.titleanim;

public interface ScrollComponentSourceListener {
    default void onScroll(int scrollY) {
    }
    void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
