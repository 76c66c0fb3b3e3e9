/*
 * Contract of three no-argument callbacks that a bubble host implements.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

public interface BubbleCallback {
    void bubbleFinish();

    void bubblePopDismiss();

    void outSideCastDoSearch();
}
