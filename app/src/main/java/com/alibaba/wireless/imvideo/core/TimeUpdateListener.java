/*
 * Callback interface whose single method receives a time value in seconds.
 */
package com.alibaba.wireless.imvideo.core;

public interface TimeUpdateListener {
    void onTimeUpdate(int seconds);
}
