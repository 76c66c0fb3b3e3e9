/*
 * Callback run when a swipe is detected, given the last scene.
 */
package com.alibaba.wireless.finger;

public interface SwipeDirectionListener {
    void onSwipeDetected(String lastScene);
}
