/*
 * Callback interface with a single no-argument method, onCompletion, for completion notices.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface IWNOnCompletionListener {
    void onCompletion();
}
