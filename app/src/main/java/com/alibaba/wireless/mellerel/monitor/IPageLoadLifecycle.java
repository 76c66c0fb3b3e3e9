/*
 * Callbacks for page lifecycle stages and for the start and end of rendering.
 */
package com.alibaba.wireless.mellerel.monitor;

public interface IPageLoadLifecycle {
    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();
    void onRenderBegin();
    void onRenderFinish();
}
