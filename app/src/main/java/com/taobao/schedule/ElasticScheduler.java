/*
 * Builds one scheduler engine by reflection and caches it, initializing it with an application
 * Context that is either set by the caller or looked up through ActivityThread. getScheduler and
 * getContext each use double-checked locking on the class. Any failure while loading, constructing
 * or initializing the engine clears isValid, so later calls return null without retrying. A
 * setContext call made before the first getScheduler decides which Context initialize receives.
 */
package com.taobao.schedule;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ElasticScheduler {

    private static volatile IElasticScheduler elasticScheduler;
    private static volatile Context sContext;
    private static final String NAME_ELASTIC_SCHEDULER_ENGINE =
            "com.taobao.schedule.ElasticSchedulerEngine";
    /**
     * Once false it is never set back to true, so one failed load disables the scheduler for good.
     */
    private static boolean isValid = true;

    /**
     * 获取弹性调度接口
     *
     * @return 弹性调度接口
     */
    public static IElasticScheduler getScheduler() {
        if (!isValid) {
            return null;
        }
        if (elasticScheduler != null) {
            return elasticScheduler;
        }

        synchronized (ElasticScheduler.class) {
            // The second check under the lock stops two concurrent first callers from each
            // building an engine.
            if (elasticScheduler != null) {
                return elasticScheduler;
            }
            try {
                Class<?> classSchedulerEngine = Class.forName(NAME_ELASTIC_SCHEDULER_ENGINE);
                Constructor<?> constructor = classSchedulerEngine.getDeclaredConstructor();
                constructor.setAccessible(true);
                IElasticScheduler scheduler = (IElasticScheduler) constructor.newInstance();
                scheduler.initialize(getContext());
                // Assigned only after initialize returns, so the unlocked fast path never hands
                // out an uninitialized engine.
                elasticScheduler = scheduler;
            } catch (Throwable t) {
                isValid = false;
            }
        }
        return elasticScheduler;
    }

    /**
     * 如果未能成功获取当前应用的Context，则需要把ApplicationContext手动传入
     *
     * @param context ApplicationContext
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        // A null argument is ignored, so an already cached Context is never cleared.
        sContext = context;
    }

    /**
     * 获取当前应用的Context，如果失败，则需要手动传入ApplicationContext
     *
     * @return 当前应用的Context，获取失败时为null
     */
    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        synchronized (ElasticScheduler.class) {
            if (sContext != null) {
                return sContext;
            }
            try {
                Class<?> atClass = Class.forName("android.app.ActivityThread");
                Method method = atClass.getMethod("currentActivityThread");
                Object currentActivityThread = method.invoke(atClass);// 获取currentActivityThread
                // 这个对象
                Method method2 = currentActivityThread.getClass().getMethod("getApplication");
                sContext = (Context) method2.invoke(currentActivityThread);// 获取 Context对象
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure this is null and nothing is cached, so the next call tries the lookup
            // again.
            return sContext;
        }
    }
}
