// Stand-in for the APM SDK class AliActivityLifecycle: the activity callbacks that give each
// activity its page-load collector (AliActivityDataCollector) and hand it the activity's
// lifecycle until the activity is destroyed.
package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AliActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public interface IPageLoadLifeCycle {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    private final Map<Activity, IPageLoadLifeCycle> collectors = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IPageLoadLifeCycle collector = new AliActivityDataCollector(activity);
        collectors.put(activity, collector);
        collector.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IPageLoadLifeCycle collector = collectors.remove(activity);
        if (collector != null) {
            collector.onActivityDestroyed(activity);
        }
    }
}
