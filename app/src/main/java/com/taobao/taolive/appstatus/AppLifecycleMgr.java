/*
 * Tracks whether any activity of the app exists and whether any is started, and reports the
 * transitions to an IAppLifecycle delegate as task create, start, stop and destroy events. setup
 * must run before any activity callback. It stores the delegate, seeds the two counters by reading
 * the framework's own table of live activities through reflection, registers the activity and
 * configuration callbacks, fires onApplicationCreate, and then replays create and start if the
 * seeded counts are already positive. After that, the activity callbacks raise and lower the
 * counters. Two relaunch flags keep an activity recreated for a configuration change from
 * reporting stop and destroy followed by start and create.
 */
package com.taobao.taolive.appstatus;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.taobao.taolive.sdk.appstatus.IAppLifecycle;
import com.taobao.taolive.utils.TaoLog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @brief 监听app生命周期变化
 *
 */
public class AppLifecycleMgr {

    /**
     * Every activity callback and checkSticky call this without a null check, so setup must be
     * given a non-null delegate before any activity event arrives.
     */
    private static IAppLifecycle mdelegateDriver ;

    /**
     * These count activities created but not yet destroyed, and activities started but not yet
     * stopped. A step from 0 to 1 fires task create or start. A drop to zero or below fires task
     * destroy or stop. Neither fires when an activity is recreated for a configuration change.
     */
    private static final AtomicInteger mCreationCount = new AtomicInteger(0);
    private static final AtomicInteger mStartCount    = new AtomicInteger(0);
    /**
     * Any configuration change sets this flag. It is cleared when an activity recreated for a
     * configuration change takes the creation count to zero. The stop and destroy events check
     * the activity itself.
     */
    private static boolean isConfigurationChanged = false;
    /** A recreation took the start count to zero; the next 0 to 1 step is not reported. */
    private static boolean sStartRelaunching = false;
    /** A recreation took the creation count to zero; the next 0 to 1 step is not reported. */
    private static boolean sCreateRelaunching = false;

    private static ComponentCallbacks sComponentCallbacks;

    /**
     * Plain pair returned by the compensation step: records present in the framework table, and
     * how many of them are not stopped.
     */
    static class Counters {
        int createCount;
        int startCount;

        public Counters(int createCount, int startCount) {
            this.createCount = createCount;
            this.startCount = startCount;
        }
    }

    /**
     * 初始化App生命周期Mgr， app生命周期Callback, 用于监听app前后台的可见性变更
     * @param app
     */
    public static void setup(Application app, IAppLifecycle delegateDriver) {
        mdelegateDriver = delegateDriver ;

        // Seeding covers activities created before setup. For example, with two live activities of
        // which one is started, the counters become 2 and 1, and checkSticky then fires both
        // create and start. A null or negative result leaves the counters as they were.
        CounterCompensation compensationMaker = new CounterCompensation();
        Counters counters = compensationMaker.compensateCounters();

        if (counters != null
                && counters.createCount >= 0 && counters.startCount >= 0) {
            TaoLog.Logi("", String.format("compensate counters: created=%d, started=%d", counters.createCount, counters.startCount));
            mCreationCount.set(counters.createCount);
            mStartCount.set(counters.startCount);
        }

        // Registered after seeding, so the callbacks adjust the seeded values instead of starting
        // from zero.
        app.registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
        sComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                TaoLog.Logi("",newConfig.orientation+"");
                // Only sets the flag and fires no event. The stop and destroy decisions use
                // activity.isChangingConfigurations(); this flag only appears in their log lines.
                isConfigurationChanged = true;
            }
            @Override
            public void onLowMemory() {
            }
        };
        app.registerComponentCallbacks(sComponentCallbacks);

        mdelegateDriver.onApplicationCreate();
        // Runs after onApplicationCreate, so the delegate sees the application event before any
        // replayed task event.
        checkSticky();
    }

    /**
     * 销毁
     * @param app
     */
    public static void destroy(Application app) {
        // Counters go back to zero, but the delegate and the two relaunch flags keep their values.
        app.unregisterActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
        if (sComponentCallbacks != null) {
            app.unregisterComponentCallbacks(sComponentCallbacks);
            sComponentCallbacks = null;
        }
        mCreationCount.set(0);
        mStartCount.set(0);
    }

    private static void checkSticky() {
        if( mCreationCount.get() > 0  ){
            mdelegateDriver.onActivityTaskCreate();
        }
        if (mStartCount.get() > 0){
            mdelegateDriver.onActivityTaskStart();
        }
    }
    private static final Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A count pushed below zero by extra destroys is clamped first. For example, -1
            // becomes 0, getAndIncrement then returns 0, and the create is reported.
            if (mCreationCount.get() < 0) {
                // reset
                mCreationCount.set(0);
            }
            // getAndIncrement returns the old value, so only the step from 0 to 1 reports. On a
            // rotation the old activity's destroy takes 1 to 0 and sets sCreateRelaunching; the
            // new activity's create then takes 0 to 1, clears the flag and reports nothing.
            if (mCreationCount.getAndIncrement() == 0) {
                if (sCreateRelaunching) {
                    sCreateRelaunching = false;
                } else {
                    mdelegateDriver.onActivityTaskCreate();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            TaoLog.Logi("onActivityStarted", "activity="+activity);
            if (mStartCount.get() < 0) {
                mStartCount.set(0);
            }
            // Same pattern as creation, paired with sStartRelaunching, which the old activity's
            // stop sets during a rotation.
            if (mStartCount.getAndIncrement() == 0) {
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
            TaoLog.Logi("onActivityStopped", "activity="+activity+", count="+mStartCount.get());
            TaoLog.Logi("", "isConfigurationChanged"+isConfigurationChanged);
            // The test is <= 0, so when the count has gone negative, each further stop reports
            // onActivityTaskStop again.
            if (mStartCount.decrementAndGet() <= 0) {
                if (activity.isChangingConfigurations()) {
                    sStartRelaunching = true;
                } else {
                    TaoLog.Logi("onActivityTaskStop", "activity="+activity);
                    mdelegateDriver.onActivityTaskStop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            TaoLog.Logi("", ""+isConfigurationChanged);
            // Clears isConfigurationChanged only on the relaunch path. A normal final destroy
            // reports task destroy and leaves the flag unchanged.
            if (mCreationCount.decrementAndGet() <= 0) {
                if (activity.isChangingConfigurations()){
                    isConfigurationChanged = false;
                    sCreateRelaunching = true;
                }else {
                    mdelegateDriver.onActivityTaskDestroy();
                }
            }
        }
    };

    /**
     * 计数补偿
     */
    static class CounterCompensation {
        /**
         * Cached framework activity table. It is looked up once; it stays null if any reflection
         * step fails, and compensateCounters then returns null.
         */
        private Object mActivityThreadActivities = null;

        private void getActivities() {
            if (mActivityThreadActivities == null) {
                // Below API 18 the ActivityThread is taken from the static sThreadLocal, whose
                // value is per thread and may be null; from 18 it is read from the static
                // sCurrentActivityThread.
                if (Build.VERSION.SDK_INT >= 18) {
                    getActivitiesGte18();
                } else {
                    getActivitiesLt18();
                }
            }
        }

        private void getActivitiesLt18() {
            Class activityThreadClz;
            Field f;
            Object activityThread;
            try {
                activityThreadClz = Class.forName("android.app.ActivityThread");
                f = activityThreadClz.getDeclaredField("sThreadLocal");
                f.setAccessible(true);

                @SuppressWarnings("unchecked")
                ThreadLocal threadLocal = (ThreadLocal) f.get(null);
                // sThreadLocal.get()可能为null，故需要判null跳出
                activityThread = threadLocal.get();
                // Returning here leaves the table null, so no compensation happens.
                if (activityThread == null) {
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
            try {
                // Failures here are only logged; the cached table stays null.
                f = activityThreadClz.getDeclaredField("mActivities");
                f.setAccessible(true);
                mActivityThreadActivities = f.get(activityThread);
            } catch (IllegalAccessException e) {
                TaoLog.Logi("", "unable to access field ActivityThread.mActivities" + e);
            } catch (NoSuchFieldException e) {
                TaoLog.Logi("", "unable to locate field ActivityThread.mActivities" + e);
            }
        }

        private void getActivitiesGte18() {
            Class activityThreadClz;
            Field f;
            Object activityThread;
            try {
                activityThreadClz = Class.forName("android.app.ActivityThread");
                f = activityThreadClz.getDeclaredField("sCurrentActivityThread");
                f.setAccessible(true);
                activityThread = f.get(null);
                if (activityThread == null) {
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
                f = activityThreadClz.getDeclaredField("mActivities");
                f.setAccessible(true);
                mActivityThreadActivities = f.get(activityThread);
            } catch (IllegalAccessException e) {
                TaoLog.Logi("", "unable to access field ActivityThread.mActivities" + e);
            } catch (NoSuchFieldException e) {
                TaoLog.Logi("", "unable to locate field ActivityThread.mActivities" + e);
            }
        }

        public Counters compensateCounters() {
            getActivities();
            if (mActivityThreadActivities != null) {

                Map activitesMap = (Map) mActivityThreadActivities;

                // statistics the count
                int createCount = activitesMap.size();
                // Every record counts as created; only records whose stopped field is false count
                // as started. For example, three records with one stopped give Counters(3, 2).
                int startedCount = 0;

                // filter out 'stopped' activity
                for (Object acRecord : activitesMap.values()) {
                    try {
                        if (!checkStopped(acRecord)) {
                            startedCount += 1;
                        }
                    } catch (Throwable t) {
                        // One unreadable record discards the whole result, so the counters are
                        // never seeded with partial counts.
                        TaoLog.Logi("", "failed to check 'stopped' of given ActivityClientRecord" + t);
                        return null;
                    }
                }
                return new Counters(createCount, startedCount);
            } else {
                TaoLog.Logi("", "failed to obtain ActivityThread.mActivities, unable to compensate counters");
            }
            return null;
        }

        /**
         * Reads the declared fields activity and stopped from the record's runtime class by
         * reflection. The activity is only used for the log line, and a null activity there
         * throws, which the caller's Throwable handler turns into a null result.
         */
        private boolean checkStopped(Object activityClientRecord) throws NoSuchFieldException, IllegalAccessException {
            Field fActivity = activityClientRecord.getClass().getDeclaredField("activity");
            fActivity.setAccessible(true);
            Object activity = fActivity.get(activityClientRecord);

            Field fStopped = activityClientRecord.getClass().getDeclaredField("stopped");
            fStopped.setAccessible(true);
            boolean isStopped = (boolean) fStopped.get(activityClientRecord);
            TaoLog.Logi("", String.format("  [*] %s: stopped=%s", activity.getClass().getName(), isStopped));
            return isStopped;
        }
    }
}
