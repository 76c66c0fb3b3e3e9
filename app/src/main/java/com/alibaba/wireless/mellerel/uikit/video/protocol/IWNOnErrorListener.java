/*
 * Callback interface with a single no-argument method, onError, which carries no error details.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface  IWNOnErrorListener {
    void onError();
}
