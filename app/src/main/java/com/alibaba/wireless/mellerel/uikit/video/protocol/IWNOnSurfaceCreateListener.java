/*
 * Callback interface with a single no-argument method, OnSurfaceCreated, for surface-creation
 * notices.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface IWNOnSurfaceCreateListener {
    void OnSurfaceCreated();
}
