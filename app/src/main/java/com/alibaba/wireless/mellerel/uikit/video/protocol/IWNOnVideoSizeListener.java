/*
 * Callback interface whose single method receives a video width and height as ints.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface IWNOnVideoSizeListener {
    public void onVideoSize(int width, int height);
}
