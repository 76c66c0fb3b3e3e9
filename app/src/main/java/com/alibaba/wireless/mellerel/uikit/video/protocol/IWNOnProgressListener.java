/*
 * Callback interface whose single method receives two int values, playTime and duration.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface IWNOnProgressListener {
    void onProgress(int playTime, int duration);
}
