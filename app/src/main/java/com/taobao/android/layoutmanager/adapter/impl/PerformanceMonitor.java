/*
 * Measures page load time from APM page-state events. createPageLoadFinishedCallback builds a
 * callback carrying an APM listener bound to one engine, and register and unregister attach or
 * detach that listener. When a load finishes, the time is handed to PerformanceTracker. The isApm
 * flag is read from app preferences once per instance and defaults to true; when it is false, no
 * listener is created and register and unregister do nothing.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.taobao.tao.flexbox.layoutmanager.adapter.PerformanceMonitorAdapter;
import com.taobao.tao.flexbox.layoutmanager.core.PerformanceTracker;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public class PerformanceMonitor implements PerformanceMonitorAdapter {
    private boolean isApm = ApmManager.getAppPreferences().getBoolean("isApm", true);
    @Override
    public void registerPerformanceMonitor(PageLoadFinishedCallback callback) {
        if (isApm){
            ApmManager.addPageListener(((TaoBaoPageLoadFinishedCallback)callback).apmLoadListener);
        }
    }

    @Override
    public void unregisterPerformanceMonitor(PageLoadFinishedCallback callback) {
        if (isApm) {
            ApmManager.removePageListener(((TaoBaoPageLoadFinishedCallback) callback).apmLoadListener);
        }
    }

    @Override
    public PageLoadFinishedCallback createPageLoadFinishedCallback(final TNodeEngine engine) {
        final TaoBaoPageLoadFinishedCallback callback = new TaoBaoPageLoadFinishedCallback();
        // Creation time in milliseconds, used as the start when no state-0 event was seen.
        final long createTime = System.nanoTime()/1000000;
        if (isApm) {
            callback.apmLoadListener = new Apm.OnPageListener() {
                @Override
                public void onPageChanged(String pageName, int state, long time) {
                    try {
                        // Events arrive for every page, so only those whose page name equals the
                        // host's class name are counted. A missing engine or host drops the event.
                        if (engine == null || engine.getHost() == null || engine.getHost().getClass() == null || engine.getHost().getClass().getName() == null) {
                            return;
                        }
                        if (engine.getHost().getClass().getName().equals(pageName)) {
                            // State 0 records the start time and state 2 ends the load. For
                            // example, state 0 at 1000 and then state 2 at 1450 gives 450. With no
                            // state 0, the time since createTime is used instead.
                            if (state == 0) {
                                callback.initTime = time;

                            }
                            if (state == 2) {
                                long initTime = callback.initTime==0 ? createTime : callback.initTime;
                                int pageLoadTime = (int) (time - initTime);
                                callback.onPageLoadFinished(engine, pageLoadTime);
                            }

                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        return callback;
    }

    class TaoBaoPageLoadFinishedCallback implements PageLoadFinishedCallback {

        Apm.OnPageListener apmLoadListener;

        /**
         * Zero means no state-0 event has arrived yet.
         */
        long initTime;

        @Override
        public void onPageLoadFinished(TNodeEngine engine, int pageLoadTime) {
            // Pages without a root node report nothing.
            if (engine.getRoot() != null) {
                PerformanceTracker.trackPageLoadPerformance(engine, engine.getRoot(), pageLoadTime);
            }
        }
    }
}
