/*
 * Turns per-activity lifecycle callbacks into task-level events for an IAppLifecycle delegate:
 * create when the first activity is created, start when the first becomes visible, stop when the
 * last stops, and destroy when the last is destroyed. Two static atomic counters track created and
 * visible activities. Relaunch flags suppress the stop/start or destroy/create pair that a
 * configuration-change recreation would cause. setup must run first: it stores the delegate, seeds
 * the counters from the framework's ActivityThread activity map by reflection, registers the
 * callbacks, reports application creation, then replays create/start for activities that already
 * existed.
 */
package com.taobao.taolive.sdk.appstatus;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.taobao.taolive.sdk.utils.TaoLog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过使用Android API提供的ActivityLifecycleCallbacks定义{@link ActivityLifecycleCallbacks#onActivityStarted(Activity activity)}和
 * {@link ActivityLifecycleCallbacks#onActivityStopped(Activity activity)}，
 * 当第一个Activity执行{@link Activity#onStart()}时，认为聚焦开始（等同于有Activity在前台可见）；
 * 当最后一个Activity执行{@link Activity#onStop()}时，认为聚焦结束（等同于所有Activity都不在前台可见）
 *
 */
public class AppLifecycleMgr {

    /**Activity创建数量计数器*/
    private static final AtomicInteger mCreationCount = new AtomicInteger(0);
    /**Activity可见数量计数器*/
    private static final AtomicInteger mStartCount = new AtomicInteger(0);
    /**Activity代理驱动接口*/
    private static IAppLifecycle mdelegateDriver;

    /**
     * This flag is set by any configuration change. It is cleared when an activity recreated for
     * a configuration change takes the creation count to zero or below. The stop and destroy
     * events check the activity itself.
     */
    private static boolean isConfigurationChanged = false;
    /**A recreation took the visible count to zero; the next 0 to 1 step is not reported*/
    private static boolean sStartRelaunching = false;
    /**A recreation took the creation count to zero; the next 0 to 1 step is not reported*/
    private static boolean sCreateRelaunching = false;
    /**Configuration callbacks registered in setup*/
    private static ComponentCallbacks sComponentCallbacks;

    /**
     * Kept as one static final instance so destroy unregisters exactly the object that setup
     * registered.
     */
    private static final Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // A count driven below zero is reset so the next create still counts as the 0
                    // to 1 step. This happens when destroys outnumber creates, such as activities
                    // created before setup when compensation failed and the counters stayed at
                    // zero.
                    if (mCreationCount.get() < 0)
                        mCreationCount.set(0);
                    // Fires only on the 0 to 1 step, so the task is reported as created once,
                    // however many activities exist. A step that recreates an activity is skipped.
                    if (mCreationCount.getAndIncrement() == 0) {
                        // Set by onActivityDestroyed when the last activity was destroyed for a
                        // configuration change; consuming it here pairs that skipped destroy with
                        // this skipped create.
                        if (sCreateRelaunching) {
                            sCreateRelaunching = false;
                        } else {
                            mdelegateDriver.onActivityTaskCreate();
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    TaoLog.Logi("onActivityStarted", "activity=" + activity);

                    // Same clamp as the creation counter, so a negative visible count cannot hide
                    // the next 0 to 1 step.
                    if (mStartCount.get() < 0)
                        mStartCount.set(0);
                    // Reports only the 0 to 1 step; for example, opening a second activity over a
                    // visible one moves the count from 1 to 2 and reports nothing.
                    if (mStartCount.getAndIncrement() == 0) {
                        // Set in onActivityStopped when the last visible activity stopped for a
                        // configuration change, so the matching start of its recreated instance is
                        // swallowed here.
                        if (sStartRelaunching) {
                            sStartRelaunching = false;
                        } else {
                            mdelegateDriver.onActivityTaskStart();
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    TaoLog.Logi("onActivityStopped", "activity=" + activity + ", count=" + mStartCount.get());
                    // Logging only; the decision below uses the activity's own
                    // isChangingConfigurations, not this flag.
                    TaoLog.Logi("", "isConfigurationChanged" + isConfigurationChanged);
                    // Uses <= 0 rather than == 0 so a count already below zero still reaches the
                    // stop branch; for example, count 1 and the last visible activity stops gives
                    // 0, and stop is reported unless it is relaunching.
                    if (mStartCount.decrementAndGet() <= 0) {
                        // When the old instance stops for a configuration change, reporting stop
                        // would be followed at once by a start from its new instance; the flag
                        // makes both silent instead.
                        if (activity.isChangingConfigurations()) {
                            sStartRelaunching = true;
                        } else {
                            TaoLog.Logi("onActivityTaskStop", "activity=" + activity);
                            mdelegateDriver.onActivityTaskStop();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    TaoLog.Logi("", "" + isConfigurationChanged);
                    // Destroy is reported when the last activity goes away. If a configuration
                    // change caused that, the flag is consumed here instead, the recreated
                    // activity's create is not reported, and the task stays alive.
                    if (mCreationCount.decrementAndGet() <= 0) {
                        if (activity.isChangingConfigurations()) {
                            isConfigurationChanged = false;
                            sCreateRelaunching = true;
                        } else {
                            // Reached whenever the count drops to zero or below for an activity
                            // not changing configurations, including counts already negative.
                            mdelegateDriver.onActivityTaskDestroy();
                        }
                    }
                }
            };

    /**
     * 反注册ActivityLifecycleCallbacks，并清空计数器
     * @param application
     */
    public static void destroy(Application application) {
        // Unregisters the callbacks and zeroes both counters. The component callbacks added in
        // setup are unregistered too; the configuration flag stays.
        application.unregisterActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
        // Null only if setup never ran, in which case nothing was registered for configuration
        // changes.
        if (sComponentCallbacks != null) {
            application.unregisterComponentCallbacks(sComponentCallbacks);
        }
        // The relaunch flags are not reset here, so a flag left set still applies after a later
        // setup.
        mCreationCount.set(0);
        mStartCount.set(0);
    }

    /**
     * 初始化
     * @param application 当前的Application实例
     * @param delegateDriver Activity Task生命周期回调接口
     */
    public static void setup(final Application application, IAppLifecycle delegateDriver) {
        // The callbacks call the delegate without a null check, so it must be stored before they
        // are registered below.
        mdelegateDriver = delegateDriver;

        final CounterCompensation compensation = new CounterCompensation();
        final AppLifecycleMgr.Counters counters = compensation.compensateCounters();
        // Null means reflection failed; negative counts are rejected. In either case the counters
        // keep their current values, which are zero on a first setup or after destroy.
        if (null != counters && counters.createCount >=0 && counters.startCount >= 0) {
            TaoLog.Logi("", String.format("compensate counters: created=%d, " + "started=%d", counters.createCount, counters.startCount));
            // Example: the framework map holds two activity records, one of them not stopped, so
            // creation starts at 2 and visible at 1.
            mCreationCount.set(counters.createCount);
            mStartCount.set(counters.startCount);
        }

        application.registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);

        // Assigned inline so destroy can unregister this same instance later.
        application.registerComponentCallbacks(sComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                TaoLog.Logi("", "" +newConfig.orientation);
                // Only set here; its single reset is in onActivityDestroyed during a
                // configuration-change recreation.
                isConfigurationChanged = true;

            }

            @Override
            public void onLowMemory() {

            }
        });

        // Application creation is reported before checkSticky's replayed task events, so the
        // delegate sees them in that order.
        mdelegateDriver.onApplicationCreate();

        // Must follow compensation: the seeded counts decide which task events are replayed.
        checkSticky();
    }
    /**
     * 模拟一次Activity生命周期调用，防止逃逸掉当前已经处于某个生命周期的Activity
     */
    private static void checkSticky() {
        // Activities created before registration never fired the callbacks, so with compensated
        // counts such as 2 and 1 this reports create and start once each.
        if (mCreationCount.get() > 0) {
            mdelegateDriver.onActivityTaskCreate();
        }

        if (mStartCount.get() > 0) {
            mdelegateDriver.onActivityTaskStart();
        }
    }

    /**
     * To compensate counters
     */
    static class Counters {

        /**
         * Seeded with the size of the framework's activity map, which includes stopped activities.
         */
        int createCount;
        /**
         * Seeded with the number of records whose stopped field is false.
         */
        int startCount;

        public Counters(int createCount, int startCount) {
            this.createCount = createCount;
            this.startCount = startCount;
        }

    }

    /**
     * Reads private framework state by reflection; every lookup failure is logged and leaves
     * mActivityThreadActivities null.
     */
    static class CounterCompensation {

        /**获取ActivityThread中的mActivities*/
        private Object mActivityThreadActivities;

        private void getActivities() {
            // The result is cached, so repeated calls on one instance do not reflect again; setup
            // creates a new instance each time.
            if (null == mActivityThreadActivities) {
                // Chooses which static field of ActivityThread to read, the ThreadLocal below API
                // 18 or the direct static field from 18 on.
                if (Build.VERSION.SDK_INT >= 18) {
                    getActivitiesGte18();
                } else {
                    getActivitiesLt18();
                }
            }
        }

        private void getActivitiesLt18() {
            final Class<?> activityThreadClz;
            final Object activityThread;

            try {
                activityThreadClz = Class.forName("android.app.ActivityThread");
                final Field activityThreadField = activityThreadClz.getDeclaredField("sThreadLocal");
                activityThreadField.setAccessible(true);
                ThreadLocal<?> threadLocal = (ThreadLocal<?>) activityThreadField.get(null);
                // ThreadLocal.get returns the value for the calling thread only, so on a thread
                // without an ActivityThread this is null and no compensation happens.
                activityThread = threadLocal.get();
                if (null == activityThread) {
                    return;
                }
            } catch (ClassNotFoundException e) {
                TaoLog.Logi("", "unable to locate class ActivityThread" + e);
                return;
            } catch (NoSuchFieldException e) {
                TaoLog.Logi("", "unable to locate field ActivityThread.sThreadLocal" + e);
                return;
            } catch (IllegalAccessException e) {
                TaoLog.Logi("", "unable to access field ActivityThread.sThreadLocal" + e);
                return;
            }

            // Kept in a separate try so a failure here is only logged; the field stays null and
            // compensateCounters returns null.
            try {
                final Field activitiesField = activityThreadClz.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                mActivityThreadActivities = activitiesField.get(activityThread);
            } catch (IllegalAccessException e) {
                TaoLog.Logi("", "unable to access field ActivityThread.mActivities" + e);
            } catch (NoSuchFieldException e) {
                TaoLog.Logi("", "unable to locate field ActivityThread.mActivities" + e);
            }
        }

        private void getActivitiesGte18() {
            final Class<?> activityThreadClz;
            final Object activityThread;
            try {
                activityThreadClz = Class.forName("android.app.ActivityThread");
                final Field activityThreadField = activityThreadClz.getDeclaredField("sCurrentActivityThread");
                activityThreadField.setAccessible(true);
                activityThread = activityThreadField.get(null);
                // A null thread leaves the field unset, which compensateCounters reports as
                // failure by returning null.
                if (null == activityThread) {
                    return;
                }
            } catch (ClassNotFoundException e) {
                TaoLog.Logi("", "unable to locate class ActivityThread" + e);
                return;
            } catch (NoSuchFieldException e) {
                TaoLog.Logi("", "unable to locate field ActivityThread.sCurrentActivityThread" + e);
                return;
            } catch (IllegalAccessException e) {
                TaoLog.Logi("", "unable to access field ActivityThread.sCurrentActivityThread" + e);
                return;
            }

            try {
                final Field activitiesField = activityThreadClz.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                mActivityThreadActivities = activitiesField.get(activityThread);
            } catch (IllegalAccessException e) {
                TaoLog.Logi("", "unable to access field ActivityThread.mActivities" + e);
            } catch (NoSuchFieldException e) {
                TaoLog.Logi("", "unable to locate field ActivityThread.mActivities" + e);
            }
        }

        /**
         * Tries to compensate Created / Started Activity counters for those
         * pre-created Activities.
         */
        public Counters compensateCounters() {
            getActivities();

            if (null != mActivityThreadActivities) {
                @SuppressWarnings("unchecked")
                final Map<?, Object> activities = (Map<?, Object>) mActivityThreadActivities;
                // Every record counts toward the creation count, whether stopped or not.
                final int size = activities.size();

                // stopPreFlag counts records whose stopped field is false.
                int stopPreFlag = 0;
                for (Object acRecord : activities.values()) {
                    try {
                        if (!checkStopped(acRecord)) {
                            ++stopPreFlag;
                        }
                    } catch (Throwable e) {
                        // A failure on any single record discards the whole result rather than
                        // returning partial counts.
                        TaoLog.Logi("", "failed to check 'stopped' of given" + " ActivityClientRecord" + e);
                        return null;
                    }
                }

                return new Counters(size, stopPreFlag);
            } else {
                TaoLog.Logi("", "failed to obtain ActivityThread.mActivities," + " unable to compensate counters");
            }
            return null;
        }

        /**
         * @return activityClientRecord.stopped
         */
        private boolean checkStopped(Object activityClientRecord) throws NoSuchFieldException, IllegalAccessException {
            // getDeclaredField looks only at the record's own class, so a field declared in a
            // superclass throws NoSuchFieldException, which compensateCounters catches.
            final Field activityField = activityClientRecord.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);

            final Object activity = activityField.get(activityClientRecord);
            final Field pausedField = activityClientRecord.getClass().getDeclaredField("stopped");
            pausedField.setAccessible(true);
            // Unboxing a null value throws NullPointerException, which compensateCounters also
            // catches as a Throwable.
            final boolean paused = (Boolean) pausedField.get(activityClientRecord);

            // The activity is read only for this log line; a null activity throws here and
            // likewise aborts compensation.
            TaoLog.Logi("",
                    String.format("  [*] %s: stopped=%s", activity.getClass().getName(), paused));

            return paused;
        }

    }
}
