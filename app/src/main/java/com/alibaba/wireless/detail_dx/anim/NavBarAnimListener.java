/*
 * Callback for scroll deltas, either vertical alone or with horizontal.
 */
package com.alibaba.wireless.detail_dx.anim;

public interface NavBarAnimListener {
    void onScroll(int dy);

    void onScroll(int dy, int dx);
}
