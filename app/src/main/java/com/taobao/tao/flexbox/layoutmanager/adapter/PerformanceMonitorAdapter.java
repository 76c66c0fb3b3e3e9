/*
 * Performance-monitor contract held by AdapterFactory: it builds a page-load-finished callback per
 * engine, which callers register and unregister; the callback receives the engine and an int code.
 */
package com.taobao.tao.flexbox.layoutmanager.adapter;

import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public interface PerformanceMonitorAdapter {
    public interface PageLoadFinishedCallback {
        void onPageLoadFinished(TNodeEngine tNodeEngine, int code);
    }

    PageLoadFinishedCallback createPageLoadFinishedCallback(TNodeEngine tNodeEngine);

    void registerPerformanceMonitor(PageLoadFinishedCallback callback);

    void unregisterPerformanceMonitor(PageLoadFinishedCallback callback);
}
