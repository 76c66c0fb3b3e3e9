/*
 * Callback interface with a single no-argument method, onPrepared, for preparation notices.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface IWNOnPreparedListener {
    void onPrepared();
}
