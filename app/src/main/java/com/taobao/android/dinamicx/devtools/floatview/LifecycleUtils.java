/*
 * Tracks whether the app is in the foreground from Activity callbacks, once setLifecycleCallbacks
 * has been called with the Application. A count of started-but-not-stopped activities decides when
 * FloatingWindowManager hides or restores all floating windows. The last resumed Activity is held
 * weakly for FloatBuilder and the dev-tools overlay.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ClassName: LifecycleUtils
 * description: 监听Activity生命周期
 */
public class LifecycleUtils {
    /**
     * 已启动的Activity数量，用来判断当前是否在前台,只在前台才显示，后台则隐藏
     */
    private static final AtomicInteger activityCount = new AtomicInteger(0);
    /**
     * 顶层Activity
     */
    private static WeakReference<Activity> mTopActivity = null;

    public static Activity getTopActivity() {
        if (null != mTopActivity) {
            // Returns null before any Activity has resumed, or after the referenced Activity has
            // been garbage collected.
            return mTopActivity.get();
        }
        return null;
    }

    public static void setLifecycleCallbacks(Application baseApplication) {
        baseApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            /**
             * Activity运行时记录为顶层Activity
             */
            @Override
            public void onActivityResumed(Activity activity) {
                if(activity != null) {
                    if (mTopActivity != null) {
                        mTopActivity.clear();
                    }
                    // A weak reference keeps this static field from holding a finished Activity in
                    // memory.
                    mTopActivity = new WeakReference<Activity>(activity);
                    checkShow();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(activity != null) {
                    activityCount.incrementAndGet();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(activity != null) {
                    // Leaving the app stops the last activity and drops the count to 0, which
                    // hides every float. Switching from A to B inside the app starts B (count 2)
                    // before A stops (count 1), so nothing is hidden.
                    activityCount.decrementAndGet();
                    checkHide();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });
    }

    /**
     * 当处在前台时,显示
     */
    private static void checkShow() {
        synchronized (activityCount) {
            // A count of exactly 1 on resume covers the return from the background: the start
            // raises the count from 0 to 1, and the resume that follows restores the floats.
            if (activityCount.get() == 1) {
                FloatingWindowManager.whenAppRecover();
            }
        }
    }

    /**
     *当没处在前台时,隐藏
     */
    private static void checkHide() {
        synchronized (activityCount) {
            if (activityCount.get() < 1) {
                FloatingWindowManager.whenAppExit();
            }
        }
    }
}
