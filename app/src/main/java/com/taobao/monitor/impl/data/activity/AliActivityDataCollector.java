/*
 * Collects page-load and interaction timing for one Activity. Each lifecycle callback is forwarded
 * with a timestamp to a shared lifecycle dispatcher looked up from APMContext. Resume starts
 * load-time measurement on the decor view unless the page name is blacklisted, and stop ends it.
 * On the first resume the window's callback is wrapped in a dynamic proxy so touch and key events
 * reach this collector. Touches count as usable interaction only after rendering has started,
 * loading has finished and at least 100 ms have passed since creation.
 */
package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.data.AliAbstractDataCollector;
import com.taobao.monitor.impl.data.AliLoadTimeCalculate;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.impl.trace.ActivityEventDispatcher;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.util.ActivityUtils;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.reflect.Proxy;

/**
 * Activity 页面加载数据采集类
 */
public class AliActivityDataCollector extends AliAbstractDataCollector<Activity> implements AliActivityLifecycle.IPageLoadLifeCycle, WindowCallbackProxy.DispatchEventListener {

    //所有Activity 共用一个
    private ActivityLifeCycleDispatcher lifeCycleDispatcher = null;

    /**
     * Stays null when the registry holds no ActivityEventDispatcher; every use is guarded by
     * DispatcherManager.isEmpty, so events are then simply not forwarded.
     */
    private ActivityEventDispatcher eventDispatcher = null;

    private final Activity activity;

    /**
     * 标记是否已对 Window 的 callback 设置代理
     */
    private boolean isPageLoadCreated = false;
    private long touchTime = 0;
    /**
     * Set in onActivityCreated and compared in dispatchTouchEvent: created at 1000 ms, a touch at
     * 1080 ms is ignored (80 < 100) while one at 1100 ms passes. If onActivityCreated never runs
     * it stays 0, so the 100 ms check always passes.
     */
    private long startTime = 0;

    AliActivityDataCollector(Activity activity) {
        super(activity);
        this.activity = activity;
        // Created before any touch can arrive, because dispatchTouchEvent reads its render and
        // loading state.
        this.loadTimeCalculate = new AliLoadTimeCalculate();
        initDispatcher();
    }

    @Override
    protected void initDispatcher() {
        // The base class sets up its own dispatchers first; the two lookups below only fill this
        // class's fields.
        super.initDispatcher();
        //所有Activity 共用一个
        IDispatcher temp = APMContext.getDispatcher("ACTIVITY_LIFECYCLE_DISPATCHER");
        // A missing or differently typed entry leaves the field as it was, which is null on the
        // first call.
        if (temp instanceof ActivityLifeCycleDispatcher) {
            lifeCycleDispatcher = (ActivityLifeCycleDispatcher) temp;
        }

        temp = APMContext.getDispatcher("ACTIVITY_EVENT_DISPATCHER");
        if (temp instanceof ActivityEventDispatcher) {
            eventDispatcher = (ActivityEventDispatcher) temp;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        startTime = TimeUtils.currentTimeMillis();
        // Repeated here so that dispatchers registered after construction are still picked up
        // before the created event is sent.
        initDispatcher();
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            // A fresh timestamp is taken, so it can differ slightly from startTime.
            lifeCycleDispatcher.onActivityCreated(activity, savedInstanceState, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityStarted(activity, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityResumed(activity, TimeUtils.currentTimeMillis());
        }

        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                //黑名单页面不统计页面加载时间
                if (!PageList.inBlackList(ActivityUtils.getPageName(activity))) {
                    // 开始页面统计
                    startPageCalculateExecutor(decorView);
                }

                // The flag is set even when the callback is null or proxy creation fails, so
                // wrapping is tried only once per collector and is not retried on later resumes.
                if (!isPageLoadCreated) {
                    //使用动态代理，监听 window 事件的分发
                    //对 callback 设置代理
                    Window.Callback callback = window.getCallback();
                    if (callback != null) {
                        try {
                            Class[] types = new Class[]{Window.Callback.class};
                            // The proxy gets the window's original callback and this collector as
                            // listener, which is how dispatchTouchEvent and dispatchKeyEvent are
                            // reached.
                            Window.Callback proxyCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(), types, new WindowCallbackProxy(callback, this));
                            window.setCallback(proxyCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    isPageLoadCreated = true;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    decorView.getViewTreeObserver();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityPaused(activity, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityStopped(activity, TimeUtils.currentTimeMillis());
        }

        //黑名单页面不统计页面加载时间
        if (!PageList.inBlackList(ActivityUtils.getPageName(activity))) {
            // Uses the same blacklist test as onActivityResumed, so measurement is stopped only
            // for pages where it was started.
            stopPageCalculateExecutor();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityDestroyed(activity, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        //如果正在加载期间，那就不派发了
        //需要判断页面渲染是否开始，若未开始，不认为可交互
        if (loadTimeCalculate.mRenderStart && !loadTimeCalculate.isLoading() && ((TimeUtils.currentTimeMillis() - this.startTime) >= 100)) {
            if (!DispatcherManager.isEmpty(eventDispatcher)) {
                eventDispatcher.onTouch(activity, event, TimeUtils.currentTimeMillis());
            }
            // When the calculator reports that it needs dispatching, its target-percent time is
            // reported as the usable moment instead of the touch time.
            long usingTime = (loadTimeCalculate.needDispatch()) ? loadTimeCalculate.getTargetPercentTime() : TimeUtils.currentTimeMillis();
            dispatchUsableChanged(usingTime);
        }
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        // Unlike touches, key events are forwarded at any time, without the render, loading or 100
        // ms checks.
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onKey(activity, event, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    protected void startPageCalculateExecutor(View decorView) {
        // Only delegates to the base class, which does the actual measurement on the decor view.
        super.startPageCalculateExecutor(decorView);
    }
}
